/*
 * Builds and shows a centered dialog where the user picks a sex, and sends the choice to the
 * server before accepting it. The close button dismisses the dialog and forwards to the caller's
 * left listener. The confirm button posts the choice through MPModel. Only when the server reports
 * status 1 does it save the sex in UserManager, dismiss, and call the right listener. A failed or
 * rejected request only shows a network toast and leaves the dialog open.
 */
package cn.priravex.plus;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.CommonCustomCenterViewDialog;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.connectdevice.moduleBean.StatusBean;
import cn.priravex.plus.model.MPModel;

import java.util.HashMap;

public class MPUtils {
    /**
     * Returns the dialog already shown, so callers can dismiss it themselves. Either listener may
     * be null.
     */
    public static CommonCustomCenterViewDialog showSexSelectionDialog(final MiaoActivity activity, final DialogInterface.OnClickListener onLeftClickListener,final DialogInterface.OnClickListener onRightClickListener){
        View view = LayoutInflater.from(activity).inflate(R.layout.mp_view_sex_selection, null);
        RadioGroup radioSex = view.findViewById(R.id.rg_sex);
        final RadioButton rb_male=view.findViewById(R.id.rb_male);
        final RadioButton rb_girl=view.findViewById(R.id.rb_girl);
        final CommonCustomCenterViewDialog create = new CommonCustomCenterViewDialog.Builder(activity,view)
                .setCanCancel(true)
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the caller's listener runs.
                        dialog.dismiss();
                        if(onLeftClickListener!=null){
                            onLeftClickListener.onClick(dialog,which);
                        }
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        HashMap<String, Object> map=new HashMap<>();
                        // Male maps to 1. Any other state maps to 2, including neither button
                        // checked.
                        map.put("sex",rb_male.isChecked() ? 1 : 2);
                        // The dialog stays open while this request runs. It is closed only from
                        // onNext, and only on success.
                        MPModel.getInstance().updateArchivesPersonal(map, new ProgressSuscriber<StatusBean>() {
                            @Override
                            protected void onErro(int errorCode, String msg) {
                                super.onErro(errorCode, msg);
                                MToast.showNetToast();
                            }

                            @Override
                            public void onNext(StatusBean statusBean) {
                                super.onNext(statusBean);
                                if(statusBean!=null&&statusBean.getStatus()==1){
                                    UserManager.getInstance(activity).setSex(rb_male.isChecked() ? 1 : 2);
                                    dialog.dismiss();
                                    if(onRightClickListener!=null){
                                        // The second argument carries the sex code 1 or 2, not the
                                        // button identifier that DialogInterface listeners usually
                                        // receive.
                                        onRightClickListener.onClick(dialog,rb_male.isChecked() ? 1 : 2);
                                    }
                                }else {
                                    // A null body or any status other than 1 is handled the same
                                    // way as a network error.
                                    MToast.showNetToast();
                                }
                            }
                        });

                    }
                }).create();
        create.show();
        return create;
    }
}

package cn.priravex.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.priravex.R;

/**
 * 网页里发起的联系教练：与联系管家的底部弹窗相同，电话一行带上教练姓名
 */
public class BottomContractManagerDialogH5 extends BottomContractManagerDialog {

    public BottomContractManagerDialogH5(Context context, String coachName, String mobile, String wechat, String headPic) {
        super(context, mobile, wechat);
        if (!TextUtils.isEmpty(coachName)) {
            TextView tvCall = findViewById(R.id.tv_call);
            tvCall.setText(coachName + "  " + tvCall.getText());
        }
    }
}

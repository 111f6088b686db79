/*
 * Dialog for a device that is already bound, with two layouts chosen by setType. Type 1 warns that
 * another account will lose the device and shows confirm and cancel buttons. Type 2 says it cannot
 * be bound again and shows only an acknowledge button. All three buttons share the listener from
 * the constructor, which tells them apart by view id. setType uses views found in onCreate, so it
 * must be called after the dialog has been created, for example by show.
 */
package cn.priravex.plus.vp.device.devicebind;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.priravex.R;

public class DeviceBindDialog extends Dialog {

    private Button button_sure, button_cancel, i_know;
    private TextView textView_title_mydialog;
    private View.OnClickListener mItemOnClickListener;
    private int type = 1;

    /**
     * No listener is set here, so the buttons react to nothing.
     */
    public DeviceBindDialog(Context context) {
        super(context);
    }

    public DeviceBindDialog(Context context, int theme, View.OnClickListener itemOnClickListener) {
        super(context, theme);
        this.mItemOnClickListener = itemOnClickListener;
    }

    public void setType(int type) {
        this.type = type;
        // Any other value only stores the type and leaves the views as they are.
        switch (type) {
            case 1:
                textView_title_mydialog.setText("该设备已在另一账号下绑定，如绑\n定在该设备上，则另一账号将不能\n继续使用该设备");
                button_sure.setVisibility(View.VISIBLE);
                button_cancel.setVisibility(View.VISIBLE);
                i_know.setVisibility(View.GONE);
                break;
            case 2:
                textView_title_mydialog.setText("该设备已被绑定\n不能重复绑定");
                button_sure.setVisibility(View.GONE);
                button_cancel.setVisibility(View.GONE);
                i_know.setVisibility(View.VISIBLE);
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_bind_device_dialog_layout);
        initView();
    }

    private void initView() {
        button_sure = (Button) findViewById(R.id.button_sure);
        button_cancel = (Button) findViewById(R.id.button_cancel);
        i_know = (Button) findViewById(R.id.i_know);

        textView_title_mydialog = (TextView) findViewById(R.id.textView_title_mydialog);

        button_sure.setOnClickListener(mItemOnClickListener);
        button_cancel.setOnClickListener(mItemOnClickListener);
        i_know.setOnClickListener(mItemOnClickListener);
    }

}

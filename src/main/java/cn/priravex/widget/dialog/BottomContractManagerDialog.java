package cn.priravex.widget.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.priravex.R;

/**
 * Bottom sheet to contact a manager or coach: call the phone number (dialer) or copy the WeChat id.
 */
public class BottomContractManagerDialog extends BottomStyleBaseDialog {

    private String mobile;
    private String wechat;

    public BottomContractManagerDialog(final Context context, String mobile, String wechat) {
        super(context, LayoutInflater.from(context).inflate(R.layout.dialog_contract_manager, null), true, true, 0);
        refreshData(mobile, wechat);
        TextView tv_call = findViewById(R.id.tv_call);
        TextView tv_wechat = findViewById(R.id.tv_wechat);
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + BottomContractManagerDialog.this.mobile));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dismiss();
            }
        });
        tv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("wechat", BottomContractManagerDialog.this.wechat));
                }
                Toast.makeText(context, "微信号已复制", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows another contact's phone and WeChat id in the same dialog.
     */
    public void refreshData(String mobile, String wechat) {
        this.mobile = mobile;
        this.wechat = wechat;
        TextView tv_call = findViewById(R.id.tv_call);
        TextView tv_wechat = findViewById(R.id.tv_wechat);
        tv_call.setText("电话联系：" + (mobile == null ? "" : mobile));
        tv_wechat.setText("微信号：" + (wechat == null ? "" : wechat));
        tv_call.setVisibility(TextUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
        tv_wechat.setVisibility(TextUtils.isEmpty(wechat) ? View.GONE : View.VISIBLE);
    }
}

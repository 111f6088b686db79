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

    public BottomContractManagerDialog(final Context context, final String mobile, final String wechat) {
        super(context, LayoutInflater.from(context).inflate(R.layout.dialog_contract_manager, null), true, true, 0);
        TextView tv_call = findViewById(R.id.tv_call);
        TextView tv_wechat = findViewById(R.id.tv_wechat);
        tv_call.setText("电话联系：" + (mobile == null ? "" : mobile));
        tv_wechat.setText("微信号：" + (wechat == null ? "" : wechat));
        tv_call.setVisibility(TextUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
        tv_wechat.setVisibility(TextUtils.isEmpty(wechat) ? View.GONE : View.VISIBLE);
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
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
                    cm.setPrimaryClip(ClipData.newPlainText("wechat", wechat));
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
}

package cn.priravex.widget.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.priravex.R;
import cn.priravex.utils.YuanXingTransform;

import com.squareup.picasso.Picasso;

/**
 * 教练名片：头像、姓名、职称、擅长，可拨打电话或复制微信号
 */
public class CoachInfoDialog extends Dialog {

    public CoachInfoDialog(final Context context, String headPic, String name, String title, String skills,
                           final String mobile, final String wechat) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_coach_info);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ImageView ivPortrait = findViewById(R.id.iv_coach_portrait);
        if (!TextUtils.isEmpty(headPic)) {
            Picasso.with(context).load(headPic).transform(new YuanXingTransform()).into(ivPortrait);
        }
        ((TextView) findViewById(R.id.tv_coach_name)).setText(name);
        ((TextView) findViewById(R.id.tv_coach_title)).setText(title);
        TextView tvSkills = findViewById(R.id.tv_coach_skills);
        tvSkills.setText(TextUtils.isEmpty(skills) ? "" : "擅长：" + skills);
        TextView tvCall = findViewById(R.id.tv_coach_call);
        TextView tvWechat = findViewById(R.id.tv_coach_wechat);
        tvCall.setVisibility(TextUtils.isEmpty(mobile) ? View.GONE : View.VISIBLE);
        tvWechat.setVisibility(TextUtils.isEmpty(wechat) ? View.GONE : View.VISIBLE);
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dismiss();
            }
        });
        tvWechat.setOnClickListener(new View.OnClickListener() {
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
        findViewById(R.id.iv_coach_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

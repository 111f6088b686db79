/*
 * Shows the same privacy layout as a notice that cannot be cancelled. The second text carries two
 * coloured title links that open the agreement and privacy web pages. The confirm button,
 * relabelled in onCreate, only dismisses and then calls the listener from setConfirmOnClick; it
 * runs no SDK set-up and writes no preference. Declining exits the app. Within this class the body
 * text is set only through setContent, which needs tv, and tv exists only after onCreate.
 */
package cn.priravex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.dataswap.weburl.H5Urls;

import com.blankj.utilcode.util.AppUtils;

public class PrivacyLatestDialog extends Dialog {
    private Context context;
    private View.OnClickListener onClickListener;
    private String privacy_content;
    /**
     * Held as a field so that setContent can reach the body TextView after onCreate.
     */
    private TextView tv;

    public PrivacyLatestDialog(Context ctx) {
        super(ctx, R.style.CustomMyDialogStyle);
        context = ctx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        setContentView(view);
        // The back key and taps outside are blocked, so only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        tv = view.findViewById(R.id.tv);
        // Scrolling is enabled now so that text supplied later through setContent can still
        // scroll.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());


        TextView tv2 = view.findViewById(R.id.tv2);
        privacy_content = context.getString(R.string.privacy_content);

        String key1 = "《会员服务协议》";
        String key2 = "《会员隐私政策条款》";
        String content = context.getString(R.string.privacy_content2);

        SpannableString spannableString = new SpannableString(content);
        // Each title must occur in privacy_content2, otherwise lastIndexOf gives -1 and setSpan
        // throws. Only the last occurrence is linked. Example: key2's 10 characters found at index
        // 40 give a span from 40 to 49.
        int start1 = content.lastIndexOf(key1);
        int end1 = start1 + key1.length();
        int start2 = content.lastIndexOf(key2);
        int end2 = start2 + key2.length();
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_68bd49)), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_68bd49)), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the first title opens the agreement page through the AllH5V route.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.putExtra("url", H5Urls.getH5Host() + "/cwiAppDetail/agreement.html");
                ModuleJumpUtil_New.toJump(context, "AllH5V", intent, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Clears the underline that super applies to links.
                ds.setUnderlineText(false);
            }
        }, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second title opens the privacy page over key2's range.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.putExtra("url", H5Urls.getH5Host() + "/cwiAppDetail/privacy.html");
                ModuleJumpUtil_New.toJump(context, "AllH5V", intent, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv2.setText(spannableString);
        // Needed for the ClickableSpans to receive taps.
        tv2.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight means a pressed link shows no coloured background.
        tv2.setHighlightColor(context.getResources().getColor(android.R.color.transparent));

        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener; with a null listener, confirm just closes
                // the dialog.
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }

            }
        });
        ((Button)view.findViewById(R.id.btn)).setText("我知道了");
        view.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining exits the app through AppUtils.exitApp, then closes this window.
                AppUtils.exitApp();
                dismiss();
            }
        });
    }


    public void setConfirmOnClick(View.OnClickListener onclick) {
        this.onClickListener = onclick;
    }

    /**
     * Must be called after onCreate, which Dialog runs on the first show or create; before that tv
     * is null and this call throws.
     */
    public void setContent(String content) {
        tv.setText(content);
    }

}

/*
 * Draws a custom quotation message inside a chat bubble: onDraw inflates item_im_quotation_msg,
 * attaches it to the message view group, and fills in the send time, the emoji-processed name text
 * and the quoted text from a CustomMessage.
 */
package cn.priravex.ui.im;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.ui.im.helper.CustomMessage;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;

public class CustomQuotationController {
    private static final String TAG = CustomQuotationController.class.getSimpleName();

    public static void onDraw(ICustomMessageViewGroup parent, CustomMessage data) {
        Log.d("cjycjycjy",data.toString());
        View view = LayoutInflater
                .from(TUIKit.getAppContext())
                .inflate(R.layout.item_im_quotation_msg, null, false);
        parent.addMessageContentView(view);

        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_desc = view.findViewById(R.id.tv_quote);

        // Send time is in seconds; the 1000L makes the product a long, so it cannot overflow int
        // even if getSendTime returns int, where values above 2,147,483 seconds would wrap.
        tv_time.setText(DateTimeUtil.getTimeFormatText(new Date(data.getSendTime()*1000L)));
        // FaceManager.handlerEmojiText renders emoji codes in the text instead of showing them as
        // plain characters.
        FaceManager.handlerEmojiText(tv_name,data.getText(),false);
        tv_desc.setText(data.getQuotationText());

    }

    /**
     * Starts the activity that answers the custom web action with the URL as an extra;
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context.
     */
    private static void toBroswer(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("hm.intent.action.web");
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

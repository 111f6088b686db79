/*
 * Renders a quotation chat message as display only, with no click handling. onDraw inflates a
 * layout and adds it to the bubble, then fills in three fields: the formatted send time, the
 * message text with emoji rendering, and the quoted text. All values are read from the
 * CustomMessage passed in.
 */
package cn.priravex.ui.im.helper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.priravex.R;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;

public class CustomQuotationController {

    private static final String TAG = CustomQuotationController.class.getSimpleName();
    public static void onDraw(ICustomMessageViewGroup parent, CustomMessage data){
        Log.d("cjycjycjy",data.toString());

        View view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.item_im_quotation_msg, null, false);
        parent.addMessageContentView(view);
        final TextView tv_time = view.findViewById(R.id.tv_time);
        final TextView tv_name = view.findViewById(R.id.tv_name);
        // This field is bound to the tv_quote id and receives the quoted text.
        final TextView tv_desc = view.findViewById(R.id.tv_quote);
        // Send time is already in milliseconds (ChatLayoutHelper converts it)
        tv_time.setText(DateTimeUtil.getTimeFormatText(new Date(data.getSendTime())));
        // The name field shows the message text, not a sender name, and FaceManager converts emoji
        // codes in that text for display.
        FaceManager.handlerEmojiText(tv_name,data.getText(),false);
        // The quoted text is set directly without FaceManager, so any emoji codes in it appear as
        // typed.
        tv_desc.setText(data.getQuotationText());


    }

    private static void toBroswer(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("hm.intent.action.web");
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

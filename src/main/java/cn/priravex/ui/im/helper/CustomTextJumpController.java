/*
 * Renders a text-jump chat message: a bubble that shows the message title with emoji rendering.
 * Tapping it opens the message URL in the in-app H5 page through ARouter, but only when a URL is
 * present.
 */
package cn.priravex.ui.im.helper;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.priravex.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;

public class CustomTextJumpController {
    public static void onDraw(ICustomMessageViewGroup parent, CustomMessage data) {
        Log.d("cjycjycjy",data.toString());

        View view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.item_im_jumo_msg, null, false);
        parent.addMessageContentView(view);
        final TextView tv_name = view.findViewById(R.id.tv_name);
        // The title, passed through FaceManager for emoji codes, is the only text the bubble
        // shows.
        FaceManager.handlerEmojiText(tv_name, data.getTitle(), false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null or empty URL the tap does nothing, so a message without a link never
                // routes to the H5 page.
                if (!TextUtils.isEmpty(data.getUrl())){
                ARouter.getInstance().build("/priravex/h5")
                        .withString("url", data.getUrl()).navigation();
                }
            }
        });
    }
}

/*
 * Renders a questionnaire chat message inside the bubble the chat UI provides. onDraw inflates a
 * layout and adds it to the parent, loads the share image as a circle when one is set, and shows
 * the title. Tapping the bubble routes through ARouter to the in-app H5 page, passing the message
 * URL. Every value comes from the CustomMessage passed in, and nothing is kept between calls.
 */
package cn.priravex.ui.im.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;

public class CustomQuestionareController {

    private static final String TAG = CustomQuestionareController.class.getSimpleName();
    public static void onDraw(ICustomMessageViewGroup parent, CustomMessage data){
        Log.d("cjycjycjy",data.toString());

        // With a null root, the layout's own root layout params are dropped, and the view reaches
        // the bubble only through addMessageContentView on the next line.
        View view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.item_im_questionare_msg, null, false);
        parent.addMessageContentView(view);
        ImageView iv = view.findViewById(R.id.iv);
        // A null or empty image string skips the Glide load, so the ImageView keeps whatever the
        // layout gives it. Glide is bound to the application, not an Activity, so the load does
        // not follow a screen's lifecycle.
        if (!TextUtils.isEmpty(data.getShareImg())) {
            Glide.with(Utils.getApp()).load(data.getShareImg()).transform(new CircleCrop()).into(iv);

        }
        final TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(data.getTitle());
        // The listener sits on the whole inflated view, so a tap anywhere in the bubble opens the
        // page, not just a tap on the title.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the questionnaire in the in-app H5 page
                ARouter.getInstance().build("/priravex/h5")
                        .withString("url", data.getUrl()).navigation();

            }
        });
    }

    private static void toBroswer(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("hm.intent.action.web");
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

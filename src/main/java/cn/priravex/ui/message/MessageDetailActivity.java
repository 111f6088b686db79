/*
 * Shows one message opened from the list: the bean arrives as the serializable "bean" extra, its
 * image is loaded with Picasso, and its HTML content is rendered into a scrolling TextView. After
 * rendering, it sends the message's id to NetModel.uploadMessageState. The title bar is made
 * transparent, and its back arrow, the only action, finishes the screen.
 */
package cn.priravex.ui.message;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import cn.priravex.R;
import cn.priravex.baseview.MTitleBarView;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.HomeMessageBean;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;

import com.squareup.picasso.Picasso;

public class MessageDetailActivity extends MiaoActivity {
    private ImageView img;
    private TextView content;
    private NetModel netModel;
    private HomeMessageBean.DataBean data;

    @Override
    public int getContentViewName() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initView() {
        netModel = NetModel.getModel();
        statusBarTheme = 1;
        titleBarView.setDividerHeight(0);
        titleBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Removing existing actions first leaves the back arrow as the only title-bar action.
        titleBarView.removeAllActions();
        titleBarView.addLeftAction(new MTitleBarView.ImageAction(R.drawable.base_back_black) {
            @Override
            public void performAction(View view) {
                finish();
            }
        });
        img = (ImageView) findViewById(R.id.img);
        content = (TextView) findViewById(R.id.content);
    }

    @Override
    public void initData() {
        data = (HomeMessageBean.DataBean) getIntent().getSerializableExtra("bean");
        // Without the extra, nothing is loaded and no state is sent.
        if (data != null) {
            Picasso.with(this).load(data.getImageUrl()).fit().into(img);
            // The movement method lets long content scroll inside the TextView itself.
            content.setMovementMethod(ScrollingMovementMethod.getInstance());
            content.setText(HtmlCompat.fromHtml(data.getContent(), HtmlCompat.FROM_HTML_MODE_LEGACY));

            // The response only goes to the base subscriber; nothing on screen changes when it
            // arrives.
            netModel.uploadMessageState(data.getId(), new ProgressSuscriber<PostStatusBean>() {

                @Override
                public void onNext(PostStatusBean postStatusBean) {
                    super.onNext(postStatusBean);
                }
            });

        }
    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }
}

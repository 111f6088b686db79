/*
 * Hosts a single chat screen: it sets the page layout, makes the status bar transparent with
 * light-mode icons, and applies the keyboard-resize workaround. It then configures the ChatLayout
 * from the serialized "chat_info" extra. initDefault runs before the list listener, setChatInfo
 * and the hiding of the single-talk view, so those later calls act on an initialized layout.
 */
package cn.priravex.ui.im;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import cn.priravex.R;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class PsychologicalActivity extends BaseImActivity {

    private ChatLayout chat_layout;
    private ChatInfo mChatInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psychological);
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, true);
        // Works around the window not resizing for the soft keyboard once the status bar is
        // transparent.
        KeyboardUtils.fixAndroidBug5497(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        chat_layout = (ChatLayout) findViewById(R.id.chat_layout);
        // Passed to setChatInfo unchanged, including null when the extra is absent.
        mChatInfo = (ChatInfo) getIntent().getSerializableExtra("chat_info");
        chat_layout.initDefault();
        chat_layout.getTitleBar().setVisibility(View.GONE);
        chat_layout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {

                // The popup is opened for position minus one, not the reported position. Keep this
                // offset in step with how MessageLayout reports positions.
                chat_layout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
            }
        });
        chat_layout.setChatInfo(mChatInfo);
        // Hidden after setChatInfo, once the layout has been configured for this chat.
        chat_layout.get_single_talk().setVisibility(View.GONE);
    }
}

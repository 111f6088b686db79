/*
 * Searches chat conversations by the typed keyword and opens the tapped result in ChatActivity. A
 * search with non-empty text asks the ConversationLayout for matches and sets a click listener.
 * That listener turns the tapped ConversationInfo into a ChatInfo passed as the chat_info extra.
 */
package cn.priravex.ui.im

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import cn.priravex.R

import com.blankj.utilcode.util.Utils
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo

class ImSearchActivity : BaseImActivity() {
    private lateinit var mConversationLayout: ConversationLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_im_search)

        mConversationLayout = findViewById(R.id.conversation_layout)

        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_search).setOnClickListener {
            val et_content = findViewById<EditText>(R.id.et_content)
            // Blank input starts no search and leaves any earlier results and listener in place.
            if(!TextUtils.isEmpty(et_content.text.toString())) {
                mConversationLayout.initSearchDefault(et_content.text.toString())
                // The listener is attached again on each search, replacing the previous one.
                mConversationLayout.conversationList.setOnItemClickListener { _, _, conversationInfo ->
                    startChatActivity(conversationInfo);
                }
            }
        }
    }

    fun startChatActivity(conversationInfo: ConversationInfo) {
        val chatInfo = ChatInfo()
        // 2：群聊，1：单聊
        chatInfo.type =
            if (conversationInfo.isGroup) 2 else 1
        chatInfo.id = conversationInfo.id
        chatInfo.chatName = conversationInfo.title
        // Started from the application context rather than this activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed for the launch to be allowed.
        Utils.getApp().startActivity(Intent(Utils.getApp(), ChatActivity::class.java).apply {
            putExtra("chat_info", chatInfo)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }
}

/*
 * Callback contract through which IMUserManager hands logout, profile, back-navigation,
 * message-forwarding and group-info events to the host app, passing the caller's Context where the
 * event needs one.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public interface OnUserEventListener {

    void onEventLogout();

    void onUserProfile(Context context,ChatInfo info);


    void onChatTopBack(Context context);

    void onTransmitMsg(Context context,MessageInfo messageInfo);

    void onGroupInfo(Context context, GroupInfo groupInfo);
}

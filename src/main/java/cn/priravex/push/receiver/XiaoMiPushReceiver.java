/*
 * Receives callbacks from the MiPush SDK and turns them into app actions. Notification arrival and
 * click events pass the message's extra map on to PushManager. A successful registration result
 * stores the registration id, reports it to PushManager and gives it to ThirdPushTokenMgr. Command
 * results record the latest registration id, alias, account, topic and accept-time window in
 * instance fields, which this class only logs. Failed commands write their reason to the log and
 * change no field.
 */
package cn.priravex.push.receiver;

import android.content.Context;
import android.text.TextUtils;

import cn.priravex.push.PushManager;
import cn.priravex.ui.im.thirdpush.ThirdPushTokenMgr;
import cn.priravex.utils.CommonLog;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 小米推送接收器
 */

public class XiaoMiPushReceiver extends PushMessageReceiver {

    /**
     * Log tag used by every CommonLog call in this class.
     */
    private String TAG = "Xiaomi_push_receiver";

    /**
     * Registration id, set on a successful "register" result by both onCommandResult and
     * onReceiveRegisterResult.
     */
    private String mRegId;
    /**
     * Last topic seen, taken from subscribe or unsubscribe command results and from notification
     * messages that carry a topic.
     */
    private String mTopic;
    /**
     * Account taken from the first argument of a successful set-account or unset-account result.
     */
    private String mAccount;
    /**
     * Alias taken from alias command results, or from a notification message that has no topic.
     */
    private String mAlias;
    /**
     * Start of the accept-time window, from the first argument of a successful "accept-time"
     * result.
     */
    private String mStartTime;
    /**
     * End of the accept-time window, from the second argument; stays null if the result carries
     * only one argument.
     */
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Logged at verbose level, while the notification callbacks log at debug level.
        CommonLog.v(TAG, "onReceivePassThroughMessage is called. " + message.toString());

        Map<String, String> map = message.getExtra();
        String push = map.get("ext");
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        CommonLog.d(TAG, "onNotificationMessageClicked is called. " + message.toString());
        // The topic wins over the alias. A message with topic "news" and alias "u1" updates only
        // mTopic. The alias is recorded only when the topic is null or "".
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        // The extra map is passed on unchanged; this receiver does not parse the click payload.
        PushManager.getInstance(context).sendNotificationClick(message.getExtra());

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        CommonLog.d(TAG, "onNotificationArrived is called. " + message.toString());

        // Same topic-before-alias rule as the click callback.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        // Arrival is passed on to PushManager with the raw extra map, as clicks are.
        PushManager.getInstance(context).sendNotificationArrived(message.getExtra());
    }

    /**
     * Dispatches on the command string. A result code of 0 counts as success and stores the
     * command's argument in the matching field. Any other code only logs message.getReason(). A
     * command that matches no branch is ignored with nothing logged.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        CommonLog.d(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments are read by position and fall back to null when the list is null or too short.
        // For example, ["abc"] gives cmdArg1 "abc" and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Holds only the text for the debug log line of the branch taken.
        String log = "";
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = "Register push success.";
                CommonLog.d(TAG, log);
            } else {
                log = "Register push fail.";
                CommonLog.d(TAG, log);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = "set_alias_success:" + mAlias;
                CommonLog.d(TAG, log);
            } else {
                log = "set_alias_fail:" + message.getReason();
                CommonLog.d(TAG, log);
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // A successful unset also stores its argument, so mAlias ends up holding the alias
                // that was just removed.
                mAlias = cmdArg1;
                log = "unset_alias_success:" + mAlias;
                CommonLog.d(TAG, log);
            } else {
                log = "unset_alias_fail:" + message.getReason();
                CommonLog.d(TAG, log);
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = "set_account_success:" + mAccount;
                CommonLog.d(TAG, log);
            } else {
                log = "set_account_fail:" + message.getReason();
                CommonLog.d(TAG, log);
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                // As with aliases, a successful unset leaves the removed account in mAccount.
                mAccount = cmdArg1;
                log = "unset_account_success:" + mAccount;
                CommonLog.d(TAG, log);
            } else {
                log = "unset_account_fail:" + message.getReason();
                CommonLog.d(TAG, log);
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = "subscribe_topic_success:" + mTopic;
                CommonLog.d(TAG, log);
            } else {
                log = "subscribe_topic_fail:" + message.getReason();
                CommonLog.d(TAG, log);
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = "unsubscribe_topic_success:" + mTopic;
                CommonLog.d(TAG, log);
            } else {
                log = "Register push fail.:" + message.getReason();
                CommonLog.d(TAG, log);
            }
        } else if ("accept-time".equals(command)) {
            // accept-time is the only command that reads two arguments: the window start and the
            // window end.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                log = "set_accept_time_success " + mStartTime + " and " + mEndTime;
                CommonLog.d(TAG, log);
            } else {
                log = "set_accept_time_fail:" + message.getReason();
                CommonLog.d(TAG, log);
            }
        }

    }

    /**
     * Handles only the "register" command. On success it stores the id, reports it to PushManager
     * and passes it to ThirdPushTokenMgr. Failure is only logged, and any other command falls
     * through with no effect.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        CommonLog.v(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                PushManager.getInstance(context).reportPushRegId(2, mRegId);
                CommonLog.d(TAG, "register_success and mRegId = " + mRegId);
                // The token is stored in ThirdPushTokenMgr first, and setPushTokenToTIM is called
                // after it.
                ThirdPushTokenMgr.getInstance().setThirdPushToken(mRegId);
                ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                return;
            } else {
                CommonLog.d(TAG, "Register push fail.");
                return;
            }
        }

    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
        // The superclass handling runs before the message is logged.
        super.onReceiveMessage(context, miPushMessage);
        CommonLog.d(TAG, "onReceiveMessage miPushMessage = " + miPushMessage.toString());
    }

    /**
     * Formats the current time with the default locale and time zone. Because "hh" is the 12-hour
     * field with no AM/PM marker, 14:05:09 on 3 March comes out as "03-03 02:05:09".
     */
    private static String getSimpleDate() {
        SimpleDateFormat df = new SimpleDateFormat("MM-dd hh:mm:ss");
        return df.format(new Date());
    }
}

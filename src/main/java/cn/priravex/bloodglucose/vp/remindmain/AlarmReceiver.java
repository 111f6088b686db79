/*
 * Posts the reminder notification when the alarm broadcast set by RemindActivity arrives.
 * onReceive hands the broadcast's Intent to shownotification, which reads its "title" and
 * "content" extras, builds a notification whose tap opens the blood glucose home page, and posts
 * it under a fixed id.
 */
package cn.priravex.bloodglucose.vp.remindmain;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import cn.priravex.R;
import cn.priravex.bloodglucose.vp.home.BloodGlicoseHomeActivity;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent itent) {
        shownotification(context, itent);
    }

    /**
     * Shows the reminder notification that opens the blood glucose home page.
     */
    public void shownotification(Context context, Intent msgIntent) {
        Intent launchIntent = new Intent(context, BloodGlicoseHomeActivity.class);
        // Request code 0 and an identical launch intent on every call, so FLAG_UPDATE_CURRENT
        // reuses and updates one PendingIntent rather than adding another.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(msgIntent.getStringExtra("title"))
                .setTicker("加拿大健康")
                .setContentText(msgIntent.getStringExtra("content"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id makes each alarm replace the previous reminder instead of stacking a second
        // one beside it.
        int notificationId = 1005;
        manager.cancel(notificationId);
        manager.notify(notificationId, builder.build());
    }
}

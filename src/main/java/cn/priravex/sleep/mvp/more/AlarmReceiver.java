/*
 * Turns an alarm broadcast into a high-priority notification whose title and text come from the
 * broadcast's "title" and "content" extras. Tapping the notification sends a broadcast to
 * NotificationReceiver, which decides how to open the app.
 */
package cn.priravex.sleep.mvp.more;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import cn.priravex.R;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The notification is built and posted synchronously inside onReceive.
        shownotification(context, intent);
    }

    public void shownotification(Context context, Intent intentNotif) {
        // 定义Notification的各种属性
        Intent intent = new Intent(context, NotificationReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every alarm.
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
        PendingIntent pendIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0. Creating a channel that already
        // exists has no effect, so repeating this call on each alarm does not reset the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifyMgr.createNotificationChannel(new NotificationChannel("sleep_remind", "睡眠提醒", NotificationManager.IMPORTANCE_HIGH));
        }
        // The channel id must match the one created above. Below Android 8.0 the id is ignored and
        // setPriority sets how prominent the notification is.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "sleep_remind");
        // A missing extra gives a null title or text.
        mBuilder.setContentTitle(intentNotif.getStringExtra("title"))//设置通知栏标题
                .setTicker("加拿大健康") //通知首次出现在通知栏，带上升动画效果的
                .setContentText(intentNotif.getStringExtra("content")) //设置通知栏显示内容
                .setContentIntent(pendIntent) //通知命令
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setSmallIcon(R.drawable.ic_launcher);//设置小图标
        // Posted under the fixed id 0, so a new alarm replaces any earlier one still shown.
        //将通知实例化
        Notification notification = mBuilder.build();
        //显示通知
        notifyMgr.notify(0, notification);
    }
}

/*
 * Handles the alarm broadcast. For the alarm action it posts a custom-layout reminder
 * notification, then asks AlarmUtils to schedule the next alarm from the same time list the intent
 * carries. Intents with any other action are only logged. Tapping the notification opens
 * MainActivity.
 */
package zalvotia.net.cn.aibrush.alarm;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.utils.AppUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

/**
 * 闹钟广播receiver
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "AlarmReceiver";
    /**
     * On Android 8.0 and later the channel is created before each notification. On older versions
     * the builder is still given this id, but nothing uses it there.
     */
    private static final String CHANNEL_ID = "brush_alarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        L.e(TAG, "闹钟响了！");
        String action = intent.getAction();
        // TextUtils.equals accepts a null action, which simply fails the match.
        if (TextUtils.equals(action, AlarmUtils.ALARM_ACTION)) {
            showNotification(context);
            String[] times = intent.getStringArrayExtra(AlarmUtils.ALARM_EXTRA_TIME);
            // Each scheduled alarm fires once, so the list from the firing intent is handed back
            // to pick the next later time and keep the chain going.
            AlarmUtils.getInstance(context.getApplicationContext()).startAlarm(times);
        }
    }

    /**
     * 通知消息
     *
     * @param context 上下文
     */
    private void showNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        /* 远程视图 */
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.notification_alarm);
        // The title and subtitle are format strings that each take the app name.
        remoteViews.setTextViewText(R.id.tv_alarm_title, context.getString(R.string.alarm_title,
                context.getString(R.string.app_name)));
        remoteViews.setTextViewText(R.id.tv_alarm_sub_title,
                context.getString(R.string.alarm_sub_title,
                        context.getString(R.string.app_name)));
        // Android 8.0起通知必须属于一个渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            // Creating a channel whose id already exists does not add a second one, so calling
            // this on every alarm keeps a single channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.me_remind), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID);
        // 设置优先级
        notification.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        // 设置通知图标
        notification.setSmallIcon(R.mipmap.ic_launcher);
        // 设置状态栏内容
        notification.setTicker(context.getString(R.string.alarm_title,
                context.getString(R.string.app_name)));
        // 设置点击后取消Notification
        notification.setAutoCancel(true);
        // The same remote view serves both the collapsed and the expanded layout.
        notification.setCustomBigContentView(remoteViews);
        notification.setContent(remoteViews);
        notification.setContentIntent(getPendingIntent(context));
        Notification n = notification.build();
        n.defaults = Notification.DEFAULT_ALL;
        // On OPPO devices the flags are overwritten outright, replacing those set by build(), and
        // the ongoing flag is added alongside auto-cancel.
        if (AppUtils.isOPPO()) {
            // 针对oppo进行修改
            n.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        }
        if (manager != null) {
            // The fixed id 0 makes each new reminder replace any earlier one still shown.
            manager.notify(0, n);
        }
    }

    /**
     * 获取点击通知的意图
     *
     * @param context 上下文
     * @return PendingIntent
     */
    private PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's context. SINGLE_TOP reuses
        // MainActivity when it is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with UPDATE_CURRENT makes every reminder share one PendingIntent.
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

}

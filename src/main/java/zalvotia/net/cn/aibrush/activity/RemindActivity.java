package zalvotia.net.cn.aibrush.activity;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.adapter.RemindRecyclerAdapter;
import zalvotia.net.cn.aibrush.alarm.AlarmUtils;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.dialog.AlarmDialog;
import zalvotia.net.cn.aibrush.dialog.NotifyDisableDialog;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.aibrush.utils.Config;

import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.net.zalvotia.greendaolib.bean.AlarmInfo;

import java.util.List;

/**
 * 刷牙提醒：四个闹钟，可改时间和开关；开启的闹钟交给 AlarmUtils 定时
 */
public class RemindActivity extends BaseActivity implements RemindRecyclerAdapter.OnItemClickListener,
        AlarmDialog.OnTimeSetListener, BaseDialog.OnSettingListener {

    /**
     * Request code used when opening the notification settings.
     */
    private static final int REQUEST_NOTIFY_SETTING = 0x0040;
    private List<AlarmInfo> mAlarmInfos;
    private RemindRecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewBase(R.layout.activity_remind);
        setActivityTitle(R.string.me_remind, true);
        mAlarmInfos = dbHelper.getAlarmInfo(false);
        // 第一次进入时按默认时间建好闹钟（默认关闭）
        if (mAlarmInfos.isEmpty()) {
            for (String time : Config.ALARM_TIMES) {
                AlarmInfo alarmInfo = new AlarmInfo();
                alarmInfo.setTime(time);
                alarmInfo.setEnabled(0);
                dbHelper.saveAlarmInfo(alarmInfo);
            }
            // Reload so the list holds what the database now has.
            mAlarmInfos = dbHelper.getAlarmInfo(false);
        }
        RecyclerView recyclerView = findViewById(R.id.rv_remind);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RemindRecyclerAdapter(this, this, mAlarmInfos);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(int position) {
        // The position is passed through so onTimeSet updates the same row.
        new AlarmDialog(this, mAlarmInfos.get(position).getTime(), position, this).show();
    }

    @Override
    public void onTimeSet(String time, int position) {
        AlarmInfo alarmInfo = mAlarmInfos.get(position);
        alarmInfo.setTime(time);
        dbHelper.updateAlarmInfo(alarmInfo);
        mAdapter.notifyItemChanged(position);
        // Rescheduled after every change, even when this alarm is off, so the schedule always
        // follows the database.
        startAlarm();
    }

    @Override
    public void onCheckedChange(boolean isChecked, int position) {
        AlarmInfo alarmInfo = mAlarmInfos.get(position);
        alarmInfo.setEnabled(isChecked ? 1 : 0);
        dbHelper.updateAlarmInfo(alarmInfo);
        // Reschedule before the notification check, so the alarm is set even while notifications
        // are off.
        startAlarm();
        // 通知被关闭时提醒无法显示，提示去设置打开
        if (isChecked && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            new NotifyDisableDialog(this, this).show();
        }
    }

    /**
     * 按已开启的闹钟重新定时，没有开启的则取消
     */
    private void startAlarm() {
        // Built from the database, not from mAlarmInfos.
        AlarmUtils.getInstance(getApplicationContext())
                .startAlarm(Config.getAlarmTimes(dbHelper.getAlarmInfo(true)));
    }

    @Override
    public void toSettings() {
        goToSettings(REQUEST_NOTIFY_SETTING);
    }

    /**
     * Declining leaves the alarm on; only the prompt is dismissed.
     */
    @Override
    public void cancel() {
    }
}

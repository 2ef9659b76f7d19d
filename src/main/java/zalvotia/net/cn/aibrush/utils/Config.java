/*
 * Static helpers that sit between the toothbrush's device data, the local database beans and the
 * UI. Device state and session records arrive as WorkState and WorkData and are converted into
 * DeviceTable and UserWorkData rows. Each session is scored in three parts (time up to 40,
 * evenness up to 30, scope up to 30), and the sum feeds the tip and icon level methods. The
 * scoring and remaining-usage methods all turn a brush-time level into seconds through
 * DURATION_ARRAY, so levels must stay within its keys. The rest formats times and numbers, hashes
 * text, stores gear settings as strings, and picks the language id or the purchase link.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.entity.MyWorkState;
import zalvotia.net.cn.aibrush.entity.OralStatus;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkData;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;
import zalvotia.net.cn.toothbrushlibrary.utils.ElectricityUtils;
import zalvotia.net.cn.toothbrushlibrary.utils.ParseData;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.net.zalvotia.greendaolib.bean.AlarmInfo;
import cn.net.zalvotia.greendaolib.bean.AppInfo;
import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.greendaolib.bean.UserWorkData;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import cn.net.zalvotia.httplib.app.history.bean.HistoryDataBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:项目相关的配置
 */
public class Config {

    private static final String TAG = "Config";

    /**
     * 默认闹钟时间
     */
    public static final String[] ALARM_TIMES = new String[]{"08:00", "12:30", "18:30", "22:30"};
    /**
     * Keys under which values are kept through SPUtils; the SP_ prefix marks a preference key, not
     * a stored value.
     */
    public static final String SP_FIRST_INSTALL = "first_install";

    public static final String SP_FIRST_USE = "first_use";

    /**
     * 名字
     */
    public static final String SP_CUSTOM_MODE = "custom_mode";

    /**
     * 频率
     */
    public static final String SP_CUSTOM_MODE_FREQ = "SP_CUSTOM_MODE_FREQ";

    /**
     * 占空比
     */
    public static final String SP_CUSTOM_MODE_DUTY = "SP_CUSTOM_MODE_DUTY";

    /**
     * 蓝牙连接状态
     */
    public static final int STATE_CONNECTING = 4; //连接中

    /**
     * 数据库
     */
    public static final String DB_NAME = "user.db";

    /**
     * 预设模式
     */
    private static final byte[] POLISH_MODE = {7, 7};
    /**
     * getModeStatus returns these preset pairs by reference, so callers share the arrays and must
     * not write into them.
     */
    private static final byte[] GUM_CARE_MODE = {5, 7};
    private static final byte[] REFRESH_MODE = {7, 3};
    private static final byte[] MASCARE_MODE = {2, 3};
    private static final byte[] SOFT_MODE = {7, 1};

    public static final int MAX_USAGE_TIMES = 180;
    public static final String SP_USAGE_CHANGE_TIME = "usage_change_time";

    public static final int MIN_BRUSH_TIME = 30;

    /**
     * 连接ble的时间
     */
    public static final String SP_PAIR_TIMEMILLS = "pair_time_mills";

    /**
     * 第一个牙的颜色，第二个牙的出血情况，第三个为口气情况
     */
    private static final byte[][][][] answerToQuestion = {
            {{{2, 0, 7, 2}, {1, 0, 7, 2}, {1, 0, 7, 3}},
                    {{3, 0, 7, 2}, {3, 0, 7, 3}, {3, 0, 10, 3}},
                    {{4, 0, 7, 2}, {4, 0, 7, 3}, {4, 0, 10, 3}}},

            {{{2, 0, 10, 2}, {1, 0, 10, 2}, {1, 0, 10, 3}},
                    {{3, 0, 10, 2}, {3, 0, 10, 3}, {3, 0, 13, 3}},
                    {{4, 0, 10, 2}, {4, 0, 10, 3}, {4, 0, 13, 3}}},

            {{{1, 0, 10, 2}, {1, 0, 13, 2}, {1, 0, 13, 3}},
                    {{3, 0, 13, 2}, {3, 0, 13, 3}, {3, 0, 16, 3}},
                    {{4, 0, 13, 2}, {4, 0, 13, 3}, {4, 0, 16, 3}}},

            {{{1, 0, 13, 2}, {1, 0, 16, 2}, {1, 0, 16, 3}},
                    {{9, 3, 13, 2}, {9, 3, 13, 3}, {9, 3, 16, 3}},
                    {{4, 0, 16, 2}, {4, 0, 16, 3}, {4, 0, 19, 3}}},

            {{{1, 0, 16, 2}, {7, 1, 16, 2}, {7, 1, 16, 3}},
                    {{9, 3, 16, 2}, {9, 3, 16, 3}, {9, 3, 16, 4}},
                    {{10, 4, 16, 2}, {10, 4, 16, 3}, {11, 5, 16, 3}}},

            {{{8, 2, 16, 2}, {7, 1, 16, 3}, {7, 1, 16, 4}},
                    {{9, 3, 19, 2}, {9, 3, 19, 3}, {9, 3, 19, 4}},
                    {{10, 4, 19, 2}, {10, 4, 19, 3}, {11, 5, 19, 3}}},

            {{{8, 2, 19, 2}, {7, 1, 19, 3}, {7, 1, 19, 4}},
                    {{9, 3, 22, 2}, {9, 3, 22, 3}, {9, 3, 22, 4}},
                    {{10, 4, 22, 2}, {10, 4, 22, 3}, {11, 5, 22, 3}}},

            {{{8, 2, 25, 2}, {7, 1, 22, 3}, {7, 1, 22, 4}},
                    {{9, 3, 25, 2}, {9, 3, 25, 3}, {9, 3, 25, 4}},
                    {{10, 4, 25, 2}, {10, 4, 25, 3}, {11, 5, 25, 3}}},
    };

    /**
     * The table is 8 by 3 by 3, so tooth colour must be 1 to 8 and the bleeding and bad-breath
     * levels 1 to 3. The levels are 1-based and shifted to 0-based here, so a 0 or an out-of-range
     * level throws ArrayIndexOutOfBoundsException. The returned 4-byte array is the table's own
     * row, not a copy, and levels 1, 1, 1 pick the very first row.
     */
    public static byte[] getAnswer(OralStatus status) {
        return answerToQuestion[status.getToothColorLevel() - 1][status.getBleedingLevel() - 1][status.getBadBreathLevel() - 1];
    }

    /**
     * Only status values 7 to 11 map to a shared preset pair; any other value gets a fresh {1, 1}
     * array on each call. getModePresetId maps the same 7 to 11 range to ids 1 to 5.
     */
    public static byte[] getModeStatus(byte status) {
        switch (status) {
            case 11:
                return SOFT_MODE;
            case 7:
                return POLISH_MODE;
            case 8:
                return GUM_CARE_MODE;
            case 9:
                return REFRESH_MODE;
            case 10:
                return MASCARE_MODE;
            default:
                return new byte[]{1, 1};
        }
    }

    public static DeviceTable convertState(String address, long userId, WorkState state) {
        // Builds a new row for the given address and user, decoding each device field through
        // ParseData.binaryToDecimal.
        DeviceTable userWorkState = new DeviceTable();
        userWorkState.setMacAddress(address);
        Integer mode = ParseData.binaryToDecimal(state.getMode());
        int presetId = ParseData.binaryToDecimal(state.getPresetId());
        int freqLevel = ParseData.binaryToDecimal(state.getFreqLevel());
        int dutyLevel = ParseData.binaryToDecimal(state.getDutyLevel());
        int duration = ParseData.binaryToDecimal(state.getDuration());

        // Preset, frequency, duty and duration are raised to at least 1 because they are later
        // used as 1-based levels, with duration as a DURATION_ARRAY key. The mode is stored as
        // read, with no lower bound.
        if (duration <= 0) {
            duration = 1;
        }
        if (freqLevel <= 0) {
            freqLevel = 1;
        }
        if (dutyLevel <= 0) {
            dutyLevel = 1;
        }
        if (presetId <= 0) {
            presetId = 1;
        }

        userWorkState.setBrushMode(mode);
        userWorkState.setModeId(presetId);
        userWorkState.setFrenquency(freqLevel);
        userWorkState.setDutyCycle(dutyLevel);
        userWorkState.setBrushTime(duration);
        userWorkState.setAppUserId(userId);
        return userWorkState;
    }

    /**
     * Copies the listed fields one to one; no value is clamped or converted, so nulls in the
     * source pass straight through.
     */
    public static DeviceTable myWorkState2UserWorkState(MyWorkState myWorkState) {
        DeviceTable userWorkState = new DeviceTable();
        userWorkState.setAppUserId(myWorkState.getAppUserId());
        userWorkState.setCustomModeName(myWorkState.getCustomModeName());
        userWorkState.setMacAddress(myWorkState.getMacAddress());
        userWorkState.setBrushMode(myWorkState.getBrushMode());
        userWorkState.setModeId(myWorkState.getModeId());
        userWorkState.setFrenquency(myWorkState.getFrenquency());
        userWorkState.setDutyCycle(myWorkState.getDutyCycle());
        userWorkState.setBrushTime(myWorkState.getBrushTime());
        userWorkState.setCreateTime(myWorkState.getCreateTime());
        userWorkState.setCreateTime(myWorkState.getCreateTime());
        userWorkState.setRemarkName(myWorkState.getRemarkName());
        return userWorkState;
    }

    /**
     * A null row returns null, so callers can pass a missing database entry straight through;
     * otherwise the new MyWorkState fills itself from the row through initData.
     */
    public static MyWorkState userWorkState2MyWorkState(DeviceTable userWorkState, boolean isPreferred) {
        if (userWorkState == null) {
            return null;
        }
        MyWorkState myWorkState = new MyWorkState(isPreferred);
        myWorkState.initData(userWorkState);
        return myWorkState;
    }


    /**
     * Each stored Integer is narrowed with byteValue, so a value above 127 wraps to a negative
     * byte; the stored levels have to fit in a byte.
     */
    public static WorkState userWorkState2WorkState(DeviceTable userWorkState) {
        if (userWorkState == null) {
            return null;
        }
        WorkState workState = new WorkState();
        workState.setMode(userWorkState.getBrushMode().byteValue());
        workState.setPresetId(userWorkState.getModeId().byteValue());
        workState.setFreqLevel(userWorkState.getFrenquency().byteValue());
        workState.setDutyLevel(userWorkState.getDutyCycle().byteValue());
        workState.setDuration(userWorkState.getBrushTime().byteValue());
        return workState;
    }


    /**
     * The raw fields are set first because the three scorers read them back from userWorkData. The
     * scores must be computed before setRange and setEvenness, since getEvennessScore and
     * getScopeScore return a non-zero stored value instead of computing one.
     */
    public static UserWorkData convertData(String address, long userId, WorkData data) {
        UserWorkData userWorkData = new UserWorkData();
        userWorkData.setAddress(address);
        userWorkData.setDuration(ParseData.binaryToDecimal(data.getDuration()));
        userWorkData.setDutyLevel(ParseData.binaryToDecimal(data.getDutyLevel()));
        userWorkData.setFreqLevel(ParseData.binaryToDecimal(data.getFreqLevel()));
        userWorkData.setOverPowerCount(data.getOverPowerCount());
        userWorkData.setOverPowerTime(data.getOverPowerTime());
        userWorkData.setPresetId(ParseData.binaryToDecimal(data.getPresetId()));
        userWorkData.setLeftBrushTime(data.getLeftBrushTime());
        userWorkData.setMode(ParseData.binaryToDecimal(data.getMode()));
        userWorkData.setRightBrushTime(data.getRightBrushTime());
        userWorkData.setStartTime(data.getStartTime());
        userWorkData.setWorkTime(data.getWorkTime());
        int score = getTimeScore(userWorkData);
        int evennessScore = getEvennessScore(userWorkData);
        int scopeScore = getScopeScore(userWorkData);
        // The total is a plain sum, at most 40 + 30 + 30 = 100 when each part stays within its
        // cap.
        userWorkData.setScore(score + evennessScore + scopeScore);
        userWorkData.setRange(scopeScore);
        userWorkData.setEvenness(evennessScore);
        userWorkData.setAppUserId(userId);
        return userWorkData;
    }

    /**
     * 返回服务器的值，因为字段不一样，需要另外转换
     */
    public static UserWorkData convertData(HistoryDataBean bean) {
        // Server records carry finished scores, so they are copied instead of recomputed, and the
        // left and right times are not set. A non-positive brush time becomes 1, so later
        // DURATION_ARRAY lookups still find a key.
        UserWorkData userWorkData = new UserWorkData();
        userWorkData.setAddress(bean.getMacAddress());
        int time = bean.getBrushTime();
        if (time <= 0) {
            time = 1;
        }
        userWorkData.setDuration(time);
        userWorkData.setHid(bean.getHid());
        userWorkData.setStartTime(bean.getCreateTime());
        userWorkData.setWorkTime(bean.getTime());
        userWorkData.setScore(bean.getScore());
        userWorkData.setRange(bean.getRange());
        userWorkData.setEvenness(bean.getEvenness());
        userWorkData.setAppUserId(bean.getAppUserId());
        return userWorkData;
    }

    /**
     * 时间得分最高40分
     */
    public static int getTimeScore(UserWorkData data) {
        // A missing or zero duration level falls back to level 1, which is 60 seconds. A level
        // outside 1 to 25 makes DURATION_ARRAY.get return null, and unboxing time then throws.
        // Example at level 7 (120 s): a work time of 24 or less scores 0, 60 scores 60 / 120 × 40
        // = 20, and 108 or more scores the full 40.
        Integer duration = (data.getDuration() == null ? 0 : data.getDuration());
        if (duration == 0) {
            duration += 1;
        }

        Integer time = DURATION_ARRAY.get(duration.byteValue());
        if (data.getWorkTime() <= time * 0.2) {
            return 0;
        } else if (data.getWorkTime() < time * 0.9) {
            return (int) ((data.getWorkTime() / (time * 1.0) * DURATION_SCORE));
        } else {
            return DURATION_SCORE;
        }
    }

    /**
     * 均匀度得分最高30分，根据左右两侧刷牙时间差占平均时间的比例计算
     */
    public static int getEvennessScore(UserWorkData data) {
        // A non-zero evenness already on the record wins, which is how server records keep their
        // score; only a 0 or null value is computed from the left and right times.
        if (data != null) {
            Integer evenness = (data.getEvenness() == null ? 0 : data.getEvenness());
            if (evenness != 0) {
                return evenness;
            }
            int leftBrushTime = data.getLeftBrushTime();
            int rightBrushTime = data.getRightBrushTime();
            int differ = Math.abs(leftBrushTime - rightBrushTime);
            // The difference is measured against the mean of the two sides. Example: left 50 and
            // right 70 give 20 / 60 ≈ 0.33, so the score is (1 − 0.33) × 30 = 20. When both sides
            // are 0 the ratio is NaN, every comparison below fails, and the final int cast gives
            // 0.
            double proportion = differ / (0.5 * (leftBrushTime + rightBrushTime));
            // The firmware version is read from preferences on every call, through the application
            // instance rather than a passed-in context.
            String currentVersion = (String) SPUtils.get(InitApplication.getInstance(), SP_FIRMWARE_VERSION, "");
            double score = 0.0;
            if (proportion >= 0.95) {
                score = 0.0;
            } else if (proportion <= 0.1) {
                score = EVENNESS_SCORE;
            } else {
                score = (1 - proportion) * EVENNESS_SCORE;
            }
            int result = (int) score;
            int realResult = getEvennessLevel(result);
            // Low results are raised only for one exact stored firmware version, compared ignoring
            // case. Level 0 (10 or less) gains 15 and level 1 (11 to 20) gains 8, so 10 becomes 25
            // and 20 becomes 28. Results above 20 are returned unchanged.
            if (currentVersion.equalsIgnoreCase("BY06H2S1.0_20190716")) {
                switch (realResult) {
                    case 0:
                        score = score + 15;
                        result = (int) score;
                        break;
                    case 1:
                        score = score + 8;
                        result = (int) score;
                        break;
                    default:
                        //不处于区间
                        return result;
                }
            }
            return result;
        }
        // A null record gets the full 30 points rather than zero.
        return EVENNESS_SCORE;
    }

    /**
     * 作用力最高30分：
     * "作用力得分根据刷牙时间，占总分的20%-90%之间，比例增长"
     */
    public static int getScopeScore(UserWorkData data) {
        // As with evenness, a stored non-zero range is returned as is, and a null record earns the
        // full 30.
        if (data != null) {
            Integer range = (data.getRange() == null ? 0 : data.getRange());
            if (range != 0) {
                return range;
            }
            Integer duration = (data.getDuration() == null ? 0 : data.getDuration());
            if (duration == 0) {
                duration += 1;
            }
            // Uses the same level-1 fallback and the same 1 to 25 key range as getTimeScore.
            Integer targetTime = DURATION_ARRAY.get(duration.byteValue());

            double workTime = (data.getLeftBrushTime() + data.getRightBrushTime()) * 1.0;

            // The two sides together are compared with the level's target seconds. Example at
            // level 1 (60 s): 30 seconds brushed gives 0.5 × 30 = 15, 12 or fewer gives 0, and 54
            // or more gives 30.
            double percent = (workTime / targetTime * 1.0);
            if (percent <= 0.2) {
                return 0;
            } else if (percent >= 0.9) {
                return SCOPE_SCORE;
            }
            return (int) (percent * SCOPE_SCORE);
        }
        return SCOPE_SCORE;
    }

    /**
     * Recomputes all three parts from the record, so a stored evenness and range are reused while
     * the time score is always computed afresh.
     */
    public static int getTotalScore(UserWorkData data) {
        return getTimeScore(data) + getEvennessScore(data) + getScopeScore(data);
    }

    /**
     * @return 返回非数字字符的下标
     */
    public static List<Integer> getCharIndex(String text) {
        // Indices come in ascending order; an empty string gives an empty list and a null string
        // throws. Example: "12:3a" gives [2, 4].
        List<Integer> statesIndex = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            String state = String.valueOf(text.charAt(i));
            if (isNotDigit(state)) {
                statesIndex.add(i);
            }
        }
        return statesIndex;
    }

    public static boolean isNotDigit(CharSequence input) {
        // matches() needs the whole input to be exactly one non-digit character, so input of any
        // other length, including empty, returns false. The pattern is compiled again on each
        // call.
        Pattern pattern = Pattern.compile("[^0-9]");
        return pattern.matcher(input).matches();
    }

    public static List<Integer> getInfos(Context context, int id) {
        // Entries of the typed array that are not resources are stored as -1, and the array is
        // recycled before returning.
        TypedArray ids = context.getResources().obtainTypedArray(id);
        List<Integer> integerList = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            integerList.add(ids.getResourceId(i, -1));
        }
        ids.recycle();
        return integerList;
    }


    public static int getTotalTimeLevel(UserWorkData data) {
        if (data == null) {
            return 0;
        }
        // A null record gives 0. Otherwise the work time is banded against the level's target
        // seconds. Example at level 7 (120 s): 60 or less gives 0, 61 to 83 gives 1, 84 to 107
        // gives 2, and 108 or more gives 3.
        Integer duration = (data.getDuration() == null ? 0 : data.getDuration());
        if (duration == 0) {
            duration += 1;
        }
        Integer time = DURATION_ARRAY.get(duration.byteValue());
        int mWorkTime = data.getWorkTime();
        if (mWorkTime <= 0.5 * time)
            return 0;
        else if (mWorkTime > 0.5 * time && mWorkTime < 0.7 * time)
            return 1;
        else if (mWorkTime >= 0.7 * time && mWorkTime < 0.9 * time) {
            return 2;
        } else {
            return 3;
        }
    }

    public static String getHistoryTime(String str) {
        // Expects "yyyy-MM-dd HH:mm:ss" text, optionally followed by ".0". Dashes become slashes,
        // and the first five characters (the year and its separator) are dropped along with the
        // trailing seconds, so the result reads "MM/dd HH:mm". Shorter input throws
        // StringIndexOutOfBoundsException.
        String minute;
        String time = str.replace("-", "/");
        if (str.endsWith(".0")) {
            minute = time.substring(5, time.length() - 5);
        } else {
            minute = time.substring(5, time.length() - 3);
        }
        return minute;
    }

    public static String getLastHistoryTime(String str) {
        // Trims the same way as getHistoryTime but keeps the year, giving "yyyy/MM/dd HH:mm".
        String minute;
        String time = str.replace("-", "/");
        if (str.endsWith(".0")) {
            minute = time.substring(0, time.length() - 5);
        } else {
            minute = time.substring(0, time.length() - 3);
        }
        return minute;
    }

    public static String getWorkTime(Context context, int t) {
        // A zero part is left out. So 125 gives 2 minutes and 5 seconds with their localized unit
        // strings, 60 gives only the minute part, and 0 gives an empty string.
        StringBuilder builder = new StringBuilder();
        int[] times = getTime(t);
        if (times[1] != 0) {
            builder.append(times[1]);
            builder.append(context.getString(R.string.history_time_minute));
        }
        if (times[0] != 0) {
            builder.append(times[0]);
            builder.append(context.getString(R.string.history_time_second));
        }
        return builder.toString();
    }

    public static String getLRTime(int t) {
        // Marks minutes with ' and seconds with ''. So 125 gives 2'5'', 60 gives 1', and 0 gives
        // 0'' instead of an empty string.
        int[] times = getTime(t);
        StringBuilder builder = new StringBuilder();
        if (times[1] == 0 && times[0] == 0) {
            builder.append(0).append("''");
            return builder.toString();
        }
        if (times[1] != 0) {
            builder.append(times[1]).append("'");
        }
        if (times[0] != 0) {
            builder.append(times[0]).append("''");
        }
        return builder.toString();
    }


    private static int[] getTime(int mTime) {
        // Index 1 holds whole minutes and index 0 the remaining seconds; a negative input yields 0
        // in both slots rather than negative parts.
        int[] times = new int[2];
        int minute = mTime / 60;
        if (minute > 0) {
            times[1] = minute;
        } else {
            times[1] = 0;
        }
        int second = mTime % 60;
        if (second > 0) {
            times[0] = second;
        } else {
            times[0] = 0;
        }
        return times;

    }

    public static String[] getAlarmTimes(List<AlarmInfo> alarmInfoList) {
        // Keeps the list order, so an index into the result matches the same position in
        // alarmInfoList.
        String[] alarmTimes = new String[alarmInfoList.size()];
        for (int i = 0; i < alarmTimes.length; i++) {
            AlarmInfo alarmInfo = alarmInfoList.get(i);
            alarmTimes[i] = alarmInfo.getTime();
        }
        return alarmTimes;
    }

    public static int indexOf(String[] mAlarmTimes, String time) {
        // TextUtils.equals treats two nulls as equal and does not throw on null entries; the first
        // match is returned, or -1 if none.
        for (int i = 0; i < mAlarmTimes.length; i++) {
            if (TextUtils.equals(mAlarmTimes[i], time)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fallback capacity that getRemainUsage uses when no battery capacity is stored.
     */
    private static final int BATTERY_CAPACITY = 2000;
    public static final String SP_MODE_GEAR = "mode_gear";
    public static final String SP_BATTERY_VOLTAGE = "battery_voltage";
    public static final String SP_BATTERY_CAPACITY = "battery_capacity";
    public static final String SP_MAX_ELECTRICITY = "max_electricity";
    public static final String SP_FIRMWARE_VERSION = "firmware_version";

    /**
     * Maps brush-time levels 1 to 25 to target seconds, 50 + 10 × level, from 60 up to 300.
     * SparseArray.get returns null for any other key, and callers that unbox the result then
     * throw.
     */
    public static final SparseArray<Integer> DURATION_ARRAY = new SparseArray() {
        {
            put(1, 1 * 60);
            put(2, 1 * 70);
            put(3, 1 * 80);
            put(4, 1 * 90);
            put(5, 1 * 100);
            put(6, 1 * 110);
            put(7, 1 * 120);
            put(8, 1 * 130);
            put(9, 1 * 140);
            put(10, 1 * 150);
            put(11, 1 * 160);
            put(12, 1 * 170);
            put(13, 1 * 180);
            put(14, 1 * 190);
            put(15, 1 * 200);
            put(16, 1 * 210);
            put(17, 1 * 220);
            put(18, 1 * 230);
            put(19, 1 * 240);
            put(20, 1 * 250);
            put(21, 1 * 260);
            put(22, 1 * 270);
            put(23, 1 * 280);
            put(24, 1 * 290);
            put(25, 1 * 300);
        }
    };
    /**
     * Fallback divisor that getRemainUsage uses when no maximum is stored.
     */
    private static final int MAX_ELECTRICITY = 500;

    public static String getPowerPercent(double voltage) {
        // Passes the voltage straight to ElectricityUtils and returns its text unchanged.
        return ElectricityUtils.getPowerPercent(voltage);
    }

    /**
     * 电量使用的公式
     *
     * @param remainUsage 剩余电量百分比
     * @param time        刷牙时长档位
     * @return 剩余可使用次数
     */
    public static String getRemainUsage(Context context, String remainUsage, byte time) {

        // Only 85% of the capacity counts, cut to an int before it is scaled by the percent. The
        // ratio to the draw is multiplied by 3600 and divided by the level's seconds. Example with
        // nothing stored, 50 percent and level 7: 2000 × 0.85 = 1700, × 50 / 100 = 850, and 850 /
        // 500 × 3600 / 120 = 51, returned as "51". remainUsage must parse as an integer, or
        // Integer.valueOf throws NumberFormatException.
        int mRemainUsage = Integer.valueOf(remainUsage);

        int mBrushTime = DURATION_ARRAY.get(time);
        //电池容量
        float capacity = (float) SPUtils.get(context, SP_BATTERY_CAPACITY, 0f);
        int max = (int) SPUtils.get(context, SP_MAX_ELECTRICITY, 0);
        double electricity = (int) ((capacity == 0 ? BATTERY_CAPACITY : capacity) * 0.85) * mRemainUsage / 100.0;
        double value = electricity / (max == 0 ? MAX_ELECTRICITY : max) * 60 * 60 / mBrushTime;
        return keepDecimal(value, 0);
    }


    public static String keepDecimal(double percent, int decimals) {
        // Builds "#####0", plus a point and one 0 per decimal. The US symbols keep '.' as the
        // separator in any locale. DecimalFormat rounds half-even, so with 0 decimals 2.5 gives
        // "2" and 3.5 gives "4", and with 2 decimals 3.14159 gives "3.14".
        StringBuilder pattern = new StringBuilder();
        pattern.append("#####0");
        if (decimals > 0) {
            for (int i = 0; i < decimals; i++) {
                if (i == 0) {
                    pattern.append(".");
                }
                pattern.append("0");
            }
        }

        return new DecimalFormat(pattern.toString(),
                new DecimalFormatSymbols(Locale.US)).format(
                percent);

    }

    /**
     * md5加密
     *
     * @param string 被加密数据
     * @return 加密后的数据
     */
    public static String getMD5(String string) {
        // Each digest byte becomes two lowercase hex characters, high nibble first, for 32
        // characters in all. The & 0xf removes the sign bits that >>> leaves on the promoted int.
        // Any exception, including a null input, is printed and null is returned.
        char[] md5String = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
                'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] btInput = string.getBytes(StandardCharsets.UTF_8);
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            char[] str = new char[2 * md.length];
            int k = 0;
            for (byte byte0 : md) {
                str[k++] = md5String[byte0 >>> 4 & 0xf];
                str[k++] = md5String[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static boolean isDataEmpty(JSONObject obj) {
        // Returns true when the key is absent or its text is empty or "null"; a JSON error is
        // printed and reported as not empty.
        try {
            //注意data为null和"null"的区别
            return !obj.has("data") || obj.getString("data").equals("null") ||
                    TextUtils.isEmpty(obj.getString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String serialize(GearBean gearBean) {
        // Writes the object with Java serialization and maps each byte to one char through
        // ISO-8859-1, so no byte is lost. The text is then URL-encoded so it can be stored as a
        // string. deSerialization undoes these steps in reverse order, and an IOException here
        // returns "".
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            // 序列化对象
            oos = new ObjectOutputStream(baos);
            oos.writeObject(gearBean);
            return URLEncoder.encode(baos.toString("ISO-8859-1"), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // 关闭输入输出流
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static GearBean deSerialization(String url) {
        // Returns null on any decoding, stream or class error. That includes the empty string that
        // serialize returns on failure, since an empty stream has no serialization header.
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            // 反序列化
            String content = URLDecoder.decode(url, "UTF-8");
            bais = new ByteArrayInputStream(content.getBytes(StandardCharsets.ISO_8859_1));
            ois = new ObjectInputStream(bais);
            return (GearBean) ois.readObject();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // 关闭输入输出流
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    public static final String UPDATE_URL = "http://download.example/app/AiBrush/";
    public static final String FILE_IMG_START = "toothbrush_";
    public static final String UPDATE_APP_DIRECTORY = "app/";
    public static final String UPDATE_IMG_DIRECTORY = "firmware/";
    /**
     * Each version-file URL is the base URL joined with the app or firmware directory and then the
     * update file name.
     */
    public static final String UPDATE_VERSION_URL = UPDATE_URL + UPDATE_APP_DIRECTORY + "update.json";
    public static final String UPDATE_IMG_VERSION_URL = UPDATE_URL + UPDATE_IMG_DIRECTORY + "update.json";
    public static final String UPDATE_FILE = "update.json";
    public static final String UPDATE_FILE_NAME = "AiBrush";
    public static final String UPDATE_FILE_PATH = UPDATE_FILE_NAME + "/update";
    public static final String LANGUAGE_ZH_ID = "1";
    public static final String LANGUAGE_EN_ID = "2";

    public static final String BUY_URL = "https://shop.example/category.htm?search=y&catName=%D6%C7%C4%DC%D1%C0%CB%A2";

    public static boolean link(Context context) {
        // Takes the purchase URL from the AppInfo row in the database. With no URL stored it
        // returns false and opens nothing; otherwise it hands the URL to an ACTION_VIEW intent.
        String url = "";
        if (TextUtils.isEmpty(url)) {
            AppInfo appInfo = DBHelper.getInstance().findAppInfo();
            if (appInfo != null) {
                url = appInfo.getBuyUrl();
            }
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            return true;
        }
    }

    private static boolean isInChina(Context context) {
        // Only the language is checked, by its "zh" suffix; the country plays no part in the
        // result.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        locale.getCountry();
        return language.endsWith("zh");
    }


    public final static String DEFAULT_LANGUAGE_ZH = "LANGUAGE_ZH";
    public final static String DEFAULT_LANGUAGE_EN = "LANGUAGE_EN";


    public static String getDefaultLanguageId(Context context) {
        // Chinese locales map to LANGUAGE_ZH_ID and all others to LANGUAGE_EN_ID.
        return isInChina(context) ? LANGUAGE_ZH_ID : LANGUAGE_EN_ID;
    }


    /**
     * 各项评分满分
     */
    public static final int EVENNESS_SCORE = 30;
    /**
     * The three caps add up to 100, the top score that getResultTipsLevel checks for.
     */
    public static final int SCOPE_SCORE = 30;
    public static final int DURATION_SCORE = 40;


    public static int getEvennessLevel(int score) {
        // Bands a part score: 10 or less is 0, 11 to 20 is 1, and above 20 is 2. getScopeLevel
        // uses the same bands.
        if (score <= 10) {
            return 0;
        } else if (score <= 20) {
            return 1;
        }
        return 2;
    }

    public static int getScopeLevel(int score) {
        if (score <= 10) {
            return 0;
        } else if (score <= 20) {
            return 1;
        }
        return 2;
    }

    public static int getResultTipsLevel(int score) {
        // Exactly 100 is level 0, 90 to 99 is 1, 80 to 89 is 2 and 60 to 79 is 3. Everything else,
        // including values above 100 or below 0, is 4.
        if (score == 100) {
            return 0;
        } else if (score >= 90 && score < 100) {
            return 1;
        } else if (score >= 80 && score < 90) {
            return 2;
        } else if (score >= 60 && score < 80) {
            return 3;
        } else {
            return 4;
        }
    }

    public static int getResultIconLevel(int score) {
        // Uses two thresholds only: 90 and above is 0, 60 to 89 is 1, and below 60 is 2.
        if (score >= 90) {
            return 0;
        } else if (score >= 60) {
            return 1;
        } else {
            return 2;
        }
    }


    public static byte getModePresetId(byte mode) {
        //1->日常清洁7
        //2->牙龈护理8
        //3->强劲刷新9
        //4->敏感护理10
        //5->轻柔护理11
        switch (mode) {
            // Maps mode values 7 to 11 to preset ids 1 to 5; any other mode returns 0, which is
            // outside that id range.
            case 7:
                return 1;
            case 8:
                return 2;
            case 9:
                return 3;
            case 10:
                return 4;
            case 11:
                return 5;
        }
        return 0;
    }


}

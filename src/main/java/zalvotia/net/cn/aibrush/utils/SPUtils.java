/*
 * Reads and writes simple values in one private SharedPreferences file named by FILE_NAME,
 * choosing the typed accessor from the runtime type of the value or default passed in. Writes go
 * through the private apply helper, which falls back to a synchronous commit if apply throws.
 * clearUser and clearDevice remove fixed groups of account and device keys.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.config.UserConfig;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 文件存储
 */
public class SPUtils {
    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "share_data";

    /**
     * Throws so the class is used only through its static methods, even though the constructor is
     * public.
     */
    public SPUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
     *
     * @param context
     * @param key
     * @param object
     */
    public static int put(Context context, String key, Object object) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Boxed types map to their typed puts. Any other object is stored as its toString(), so it
        // reads back only as a String, and a null object throws NullPointerException.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }

        apply(editor);
        // Returns 0 whatever was stored.
        return 0;
    }

    /**
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     *
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // The default's type picks the getter, so it must match the stored type: reading a key
        // written as a Long with an Integer default makes SharedPreferences throw
        // ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        // For any other default type, including null, the default itself is returned without
        // reading the file.
        return defaultObject;
    }

    /**
     * 移除某个key值已经对应的值
     *
     * @param context
     * @param key
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        apply(editor);
    }

    /**
     * 清除所有数据
     *
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        apply(editor);
    }

    /**
     * 查询某个key是否已经存在
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     *
     * @param context
     * @return
     */

    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 提交修改，apply失败时改用commit
     *
     */
    private static void apply(SharedPreferences.Editor editor) {

        try {
            // apply updates memory at once and writes to disk in the background; commit runs only
            // when apply throws.
            editor.apply();
        } catch (Exception e) {
            editor.commit();
            e.printStackTrace();
        }

        return;
    }


    /**
     * Each key is removed with its own editor and apply, so these are separate writes rather than
     * one batch.
     */
    public static void clearUser(Context context){
        remove(context, UserConfig.ACCOUNT_ID);
        remove(context, UserConfig.MAIN_USER_ID);
        remove(context, UserConfig.USER_NICK_NAME);
        remove(context, UserConfig.TOKEN_DATA);
        remove(context, UserConfig.TOKEN_TIME);
        remove(context, UserConfig.USER_PHOTO);
        remove(context, UserConfig.FAMILY_ID);
        remove(context, UserConfig.FAMILY_NAME);

        remove(context, UserConfig.WECHAT_ID);
        remove(context, UserConfig.QQ_ID);
        remove(context, UserConfig.MICROBLOG_ID);
        remove(context, UserConfig.FACEBOOK_ID);
        remove(context,UserConfig.MESSAGE_TIME);
    }

    public static void clearDevice(Context context){
        // These keys are literal strings rather than UserConfig constants, so they must match the
        // names used when the values were written.
        remove(context, "pair_time_mills");
        remove(context, "firmware_version");
        remove(context, "mode_gear");
    }
}

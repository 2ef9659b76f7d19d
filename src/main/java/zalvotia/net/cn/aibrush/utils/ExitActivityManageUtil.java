/*
 * A lazily created, process-wide singleton that holds weak references to registered activities.
 * Callers register each activity with addActivity. exitActivity later finishes every one still
 * alive and not already finishing, then empties the list, while clearActivity only forgets them.
 */
package zalvotia.net.cn.aibrush.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录流程页面管理：登录、注册、首次资料、创建/加入家庭等页面登记在这里，流程结束时一起关闭
 */
public class ExitActivityManageUtil {

    /**
     * volatile together with the double check in getInstance makes sure only one instance is
     * created across threads.
     */
    private static volatile ExitActivityManageUtil sInstance;

    /**
     * Weak references let a registered activity be collected once it is gone; such entries then
     * return null and are skipped.
     */
    private final List<WeakReference<Activity>> mActivityList = new ArrayList<>();

    private ExitActivityManageUtil() {
    }

    public static ExitActivityManageUtil getInstance() {
        if (sInstance == null) {
            synchronized (ExitActivityManageUtil.class) {
                if (sInstance == null) {
                    sInstance = new ExitActivityManageUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 登记页面
     */
    public void addActivity(WeakReference<Activity> activity) {
        mActivityList.add(activity);
    }

    /**
     * 关闭所有登记的页面
     */
    public void exitActivity() {
        for (WeakReference<Activity> reference : mActivityList) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivityList.clear();
    }

    /**
     * 清空登记（不关闭页面）
     */
    public void clearActivity() {
        mActivityList.clear();
    }
}

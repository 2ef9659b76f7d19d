package zalvotia.net.cn.aibrush.activity.integral.adapter;

/**
 * Data holder for one row of the points management list: what the points were for, when, and the
 * signed amount (for example "+10").
 */
public class IntegralManageListBean {

    private String mTitle;
    private String mTime;
    private String mIntegral;

    public IntegralManageListBean(String title, String time, String integral) {
        mTitle = title;
        mTime = time;
        mIntegral = integral;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTime() {
        return mTime;
    }

    public String getIntegral() {
        return mIntegral;
    }
}

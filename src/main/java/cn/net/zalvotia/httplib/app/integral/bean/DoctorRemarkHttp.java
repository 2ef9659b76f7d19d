/*
 * Carries one dentist remark, tying a user to a report through remarkType and remarkTime. Both
 * dates stay as strings, so comparing or parsing them is up to the caller.
 */
package cn.net.zalvotia.httplib.app.integral.bean;

/**
 * Dentist remark on a weekly or monthly report.
 */
public class DoctorRemarkHttp {

    /**
     * The user the remark was written for.
     */
    private long appUserId;
    /**
     * 1 weekly report, 2 monthly report.
     */
    private int remarkType;
    /**
     * Last day of the report, "yyyy-MM-dd".
     */
    private String remarkTime;
    /**
     * Remark text shown as is; it may be null if the server omits it.
     */
    private String remarkContent;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    private String createTime;

    public long getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(long appUserId) {
        this.appUserId = appUserId;
    }

    public int getRemarkType() {
        return remarkType;
    }

    public void setRemarkType(int remarkType) {
        this.remarkType = remarkType;
    }

    /**
     * Only a day, with no time part, unlike createTime.
     */
    public String getRemarkTime() {
        return remarkTime;
    }

    public void setRemarkTime(String remarkTime) {
        this.remarkTime = remarkTime;
    }

    public String getRemarkContent() {
        return remarkContent;
    }

    public void setRemarkContent(String remarkContent) {
        this.remarkContent = remarkContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

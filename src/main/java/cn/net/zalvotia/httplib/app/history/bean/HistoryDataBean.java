/*
 * Holds one brushing record as the server sends it. GetDeviceHistoryBean and
 * ReportBrushHistoryListBean both carry lists of it. The report list is passed on as JSON, so
 * these field names are also the keys the report page reads. Renaming one breaks parsing and that
 * page together.
 */
package cn.net.zalvotia.httplib.app.history.bean;

/**
 * Brushing record kept by the server; Config.convertData turns it into UserWorkData.
 */
public class HistoryDataBean {

    /**
     * Kept exactly as the server sends it; nothing here reads it.
     */
    private int hid;
    private long appUserId;
    /**
     * Device address as text; stored as received, with no format check.
     */
    private String macAddress;
    /**
     * Set duration of the brush.
     */
    private int brushTime;
    /**
     * Seconds actually brushed.
     */
    private int time;
    /**
     * score, range and evenness are plain ints from the server; no bounds are checked here.
     */
    private int score;
    private int range;
    private int evenness;
    /**
     * Start time, "yyyy-MM-dd HH:mm:ss".
     */
    private String createTime;

    public int getHid() {
        return hid;
    }

    public void setHid(int hid) {
        this.hid = hid;
    }

    public long getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(long appUserId) {
        this.appUserId = appUserId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getBrushTime() {
        return brushTime;
    }

    public void setBrushTime(int brushTime) {
        this.brushTime = brushTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public int getEvenness() {
        return evenness;
    }

    public void setEvenness(int evenness) {
        this.evenness = evenness;
    }

    /**
     * Text rather than a date, so callers parse it themselves; "2023-05-01 07:30:00"-style values
     * also sort correctly as strings.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

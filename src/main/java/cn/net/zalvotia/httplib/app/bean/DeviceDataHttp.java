/*
 * Holds one device record, linked to an app user by appUserId and to hardware by macAddress, with
 * brushing settings and naming fields each behind a plain getter and setter with no checks.
 * DeviceHttpUtils.postBindDevice sends the same field names as keys when it binds a device.
 */
package cn.net.zalvotia.httplib.app.bean;

public class DeviceDataHttp {

    private long appUserId;
    private String macAddress;
    /**
     * The int settings read 0 when unset, and no range is enforced on brushTime, brushMode,
     * modeId, frenquency or dutyCycle.
     */
    private int brushTime;
    private int brushMode;
    private String remarkName;
    /**
     * createTime is typed Object here, although postBindDevice sends createTime as a String.
     */
    private Object createTime;
    private int modeId;
    private int frenquency;
    private int dutyCycle;
    private String customModeName;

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

    public int getBrushMode() {
        return brushMode;
    }

    public void setBrushMode(int brushMode) {
        this.brushMode = brushMode;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public int getModeId() {
        return modeId;
    }

    public void setModeId(int modeId) {
        this.modeId = modeId;
    }

    public int getFrenquency() {
        return frenquency;
    }

    public void setFrenquency(int frenquency) {
        this.frenquency = frenquency;
    }

    public int getDutyCycle() {
        return dutyCycle;
    }

    public void setDutyCycle(int dutyCycle) {
        this.dutyCycle = dutyCycle;
    }

    public String getCustomModeName() {
        return customModeName;
    }

    public void setCustomModeName(String customModeName) {
        this.customModeName = customModeName;
    }

}

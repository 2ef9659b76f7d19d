/*
 * Holds one row for MyDeviceAdapter: an image address, a MAC, an owner name and remark, a creation
 * time, an app user id and a type flag that chooses between a device row and the add row. Every
 * field is set through a constructor or a setter with no checks.
 */
package zalvotia.net.cn.aibrush.activity.device.adapter.bean;

public class MyDeviceBean {
    private String mDeviceUrl;
    private String mMac;
    private String mDeviceMasterName;
    private String mDeviceMasterRemarks;
    private String mCreateTime;
    private long mAppUserId;
    /**
     * Its default is 0, which equals SHOW_DATA, so a bean built with the no-arg constructor counts
     * as a device row.
     */
    private int mType;
    public static final int SHOW_DATA = 0;
    public static final int SHOW_ADD = 1;

    public MyDeviceBean() {
    }

    /**
     * Builds the add row, e.g. new MyDeviceBean(SHOW_ADD). Every other field stays null or 0, and
     * the adapter does not read those fields for that type.
     */
    public MyDeviceBean(int type) {
        this.mType = type;
    }

    public MyDeviceBean(String deviceUrl, String mac, String deviceMasterName,
                        String deviceMasterRemarks, String createTime, long appUserId, int type) {
        mDeviceUrl = deviceUrl;
        mMac = mac;
        mDeviceMasterName = deviceMasterName;
        mDeviceMasterRemarks = deviceMasterRemarks;
        mCreateTime = createTime;
        mAppUserId = appUserId;
        this.mType = type;
    }

    public String getDeviceUrl() {
        return mDeviceUrl;
    }

    public void setDeviceUrl(String deviceUrl) {
        mDeviceUrl = deviceUrl;
    }

    public String getMac() {
        return mMac;
    }

    public void setMac(String mac) {
        mMac = mac;
    }

    public String getDeviceMasterName() {
        return mDeviceMasterName;
    }

    public void setDeviceMasterName(String deviceMasterName) {
        mDeviceMasterName = deviceMasterName;
    }

    public String getDeviceMasterRemarks() {
        return mDeviceMasterRemarks;
    }

    public void setDeviceMasterRemarks(String deviceMasterRemarks) {
        mDeviceMasterRemarks = deviceMasterRemarks;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    public long getAppUserId() {
        return mAppUserId;
    }

    public void setAppUserId(long appUserId) {
        mAppUserId = appUserId;
    }
}

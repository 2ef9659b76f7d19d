/*
 * Holds one account record as plain fields, each behind a getter and setter that store or return
 * it with no checks or derived values. Id, name, status and the two integral counters have fixed
 * types. Password, photo, nickname, device info, app version, last login, create time and language
 * are typed Object, so they accept any value.
 */
package cn.net.zalvotia.httplib.app.bean;

public class AccountDataHttp {

    /**
     * accountId is a primitive long, so an instance whose id was never set reads 0 rather than
     * null.
     */
    private long accountId;
    private String accountName;
    /**
     * Typed Object, so a caller must cast what it reads back; nothing here enforces what kind of
     * value is stored.
     */
    private Object accountPassword;
    private Object accountPhoto;
    private Object accountNickname;
    private Object deviceInfo;
    private Object appVersion;
    private Object lastLogin;
    private Object createTime;
    private Object language;
    /**
     * status, integralTotal and integralUsed are ints that read 0 when never set; nothing ties
     * used to total, so integralUsed can exceed integralTotal.
     */
    private int status;
    private int integralTotal;
    private int integralUsed;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public Object getAccountPassword() {
        return accountPassword;
    }

    public void setAccountPassword(Object accountPassword) {
        this.accountPassword = accountPassword;
    }

    public Object getAccountPhoto() {
        return accountPhoto;
    }

    public void setAccountPhoto(Object accountPhoto) {
        this.accountPhoto = accountPhoto;
    }

    public Object getAccountNickname() {
        return accountNickname;
    }

    public void setAccountNickname(Object accountNickname) {
        this.accountNickname = accountNickname;
    }

    public Object getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(Object deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public Object getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(Object appVersion) {
        this.appVersion = appVersion;
    }

    public Object getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(Object lastLogin) {
        this.lastLogin = lastLogin;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public Object getLanguage() {
        return language;
    }

    public void setLanguage(Object language) {
        this.language = language;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIntegralTotal() {
        return integralTotal;
    }

    public void setIntegralTotal(int integralTotal) {
        this.integralTotal = integralTotal;
    }

    public int getIntegralUsed() {
        return integralUsed;
    }

    public void setIntegralUsed(int integralUsed) {
        this.integralUsed = integralUsed;
    }
}

/*
 * Holds one family record (id, name, the creator's app user id and the creation time) behind plain
 * getters and setters with no checks.
 */
package cn.net.zalvotia.httplib.app.bean;

public class FamilyDataHttp {

    private long familyId;
    /**
     * Uses the same name as the createAppUserId key that postCreateFamily sends.
     */
    private long createAppUserId;
    private String familyName;
    private String createTime;
    /**
     * accountId is typed Object here, unlike the long accountId in AccountDataHttp, so readers
     * must cast it.
     */
    private Object accountId;

    public long getFamilyId() {
        return familyId;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    public long getCreateAppUserId() {
        return createAppUserId;
    }

    public void setCreateAppUserId(long createAppUserId) {
        this.createAppUserId = createAppUserId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Object getAccountId() {
        return accountId;
    }

    public void setAccountId(Object accountId) {
        this.accountId = accountId;
    }
}

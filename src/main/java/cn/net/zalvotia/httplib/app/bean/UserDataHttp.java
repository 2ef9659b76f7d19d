package cn.net.zalvotia.httplib.app.bean;

/**
 * App user of an account, as returned by login and the user list. Copied field by field into
 * UserTable.
 */
public class UserDataHttp {

    /**
     * A primitive long, so Gson leaves it 0 when the field is absent, and 0 cannot be told apart
     * from a missing id.
     */
    private long appUserId;
    private String nickname;
    /**
     * Empty or null for the account owner.
     */
    private String familyRelationship;
    /**
     * OSS object key of the avatar, not a full URL.
     */
    private String photo;
    /**
     * Also primitive, so a response without parentId gives 0 rather than null.
     */
    private long parentId;
    /**
     * Comma-separated oral answers, e.g. "1,1,1".
     */
    private String toothCleanliness;
    /**
     * Points as a number string; null when the server omits it.
     */
    private String integralTotal;

    public long getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(long appUserId) {
        this.appUserId = appUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFamilyRelationship() {
        return familyRelationship;
    }

    public void setFamilyRelationship(String familyRelationship) {
        this.familyRelationship = familyRelationship;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getToothCleanliness() {
        return toothCleanliness;
    }

    public void setToothCleanliness(String toothCleanliness) {
        this.toothCleanliness = toothCleanliness;
    }

    /**
     * Returns null when the server omitted the points, so check for null before parsing the value
     * as a number.
     */
    public String getIntegralTotal() {
        return integralTotal;
    }

    public void setIntegralTotal(String integralTotal) {
        this.integralTotal = integralTotal;
    }
}

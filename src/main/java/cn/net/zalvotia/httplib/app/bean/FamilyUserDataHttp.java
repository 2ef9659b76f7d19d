/*
 * Plain holder for one family member, filled by Gson (the converter RetrofitUtils installs) from
 * the family user list. Gson matches JSON keys to these field names, so renaming a field silently
 * leaves it at its default (0 or null) instead of failing.
 */
package cn.net.zalvotia.httplib.app.bean;

/**
 * Member of a family, as returned by the family user list. Same fields as UserDataHttp without
 * the points.
 */
public class FamilyUserDataHttp {

    /**
     * The server's id of the app user; 0 when the key is missing from the JSON.
     */
    private long appUserId;
    private String nickname;
    /**
     * Free text as sent by the server; UserDataHttp keeps the same field, empty or null for the
     * account owner.
     */
    private String familyRelationship;
    private String photo;
    private long parentId;
    /**
     * Same comma-separated answer text as in UserDataHttp.
     */
    private String toothCleanliness;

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
}

/*
 * Holds one family member for SelectFamilyPeopleAdapter: an avatar path, a name, a remark naming
 * the relationship, an app user id and a selection flag. Every field can be changed through its
 * setter, and the adapter reads these values only when a row is bound.
 */
package zalvotia.net.cn.aibrush.activity.device.adapter.bean;

/**
 * <pre>
 *     desc   : 家人信息实体
 * </pre>
 */

public class SelectFamilyPeopleBean {
    /**
     * A path that the adapter appends to the avatar host, not a full address.
     */
    private String mUserAvatarUrl;
    private String mUserName;
    /**
     * The adapter calls isEmpty on this value and shows the myself string when it is empty.
     */
    private String mUserRemarks;
    private long mAppUserId;
    /**
     * This flag alone decides whether the adapter shows the check mark.
     */
    private boolean mSelectStatus;

    public SelectFamilyPeopleBean() {
    }

    public SelectFamilyPeopleBean(String userAvatarUrl, String userName, String userRemarks,
                                  long appUserId, boolean selectStatus) {
        this.mUserAvatarUrl = userAvatarUrl;
        this.mUserName = userName;
        this.mUserRemarks = userRemarks;
        this.mAppUserId = appUserId;
        this.mSelectStatus = selectStatus;
    }

    public String getUserAvatarUrl() {
        return mUserAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.mUserAvatarUrl = userAvatarUrl;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getUserRemarks() {
        return mUserRemarks;
    }

    public void setUserRemarks(String userRemarks) {
        this.mUserRemarks = userRemarks;
    }

    public long getAppUserId() {
        return mAppUserId;
    }

    public void setAppUserId(long appUserId) {
        this.mAppUserId = appUserId;
    }

    public boolean isSelectStatus() {
        return mSelectStatus;
    }

    public void setSelectStatus(boolean selectStatus) {
        this.mSelectStatus = selectStatus;
    }
}

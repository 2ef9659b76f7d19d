/*
 * Carries one member's row data for IntegralManagePeopleAdapter as four strings: avatar path,
 * title, relationship and integral amount. The no-argument constructor leaves all four null until
 * the setters fill them. A null avatar path makes the adapter show its default avatar.
 */
package zalvotia.net.cn.aibrush.activity.integral.adapter;

public class IntegralManagePeopleBean {

    /**
     * A path relative to the avatar host, not a full URL; the adapter puts the host in front of
     * it.
     */
    private String mImageUrl;
    private String mTitle;
    private String mRelationship;
    private String mIntegral;

    public IntegralManagePeopleBean() {
    }


    public IntegralManagePeopleBean(String imageUrl, String title, String relationship, String integral) {
        mImageUrl = imageUrl;
        mTitle = title;
        mRelationship = relationship;
        mIntegral = integral;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getRelationship() {
        return mRelationship;
    }

    public void setRelationship(String relationship) {
        mRelationship = relationship;
    }

    public String getIntegral() {
        return mIntegral;
    }

    public void setIntegral(String integral) {
        mIntegral = integral;
    }
}

/*
 * Holds one mall item's display data as four strings (image URL, title, integral amount and time),
 * filled by the constructor or the setters with no checks or parsing. IntegralMallAdapter reads
 * the image, title and integral from it.
 */
package zalvotia.net.cn.aibrush.activity.integral.adapter;

public class IntegralMallBean {

    private String mImageUrl;
    private String mTitle;
    private String mIntegral;
    /**
     * Stored and exposed, but IntegralMallAdapter does not display it.
     */
    private String mTime;

    public IntegralMallBean(String imageUrl, String title, String integral, String time) {
        mImageUrl = imageUrl;
        mTitle = title;
        mIntegral = integral;
        mTime = time;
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

    public String getIntegral() {
        return mIntegral;
    }

    public void setIntegral(String integral) {
        mIntegral = integral;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }
}

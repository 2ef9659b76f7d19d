/*
 * Holds one log row's display data as four strings (image URL, title, integral amount and time),
 * set through the constructor or the setters and read by IntegralLogAdapter. No field is checked
 * or parsed, so a null or any text goes straight to the views.
 */
package zalvotia.net.cn.aibrush.activity.integral.adapter;

public class IntegralLogBean {

    private String mImageUrl;
    private String mTitle;
    private String mIntegral;
    private String mTime;

    public IntegralLogBean(String imageUrl, String title, String integral, String time) {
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

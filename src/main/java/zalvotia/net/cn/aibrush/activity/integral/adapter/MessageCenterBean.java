/*
 * Holds one message-center entry: an icon resource, title, body, time, type codes, a link and a
 * top priority, plus a remark time and a user id. compareTo puts a higher mTop first and, among
 * equal mTop, a later mTime first. Sorting a list of these therefore gives highest priority first,
 * then newest first. The shorter constructor sets top to 0.
 */
package zalvotia.net.cn.aibrush.activity.integral.adapter;

import android.support.annotation.DrawableRes;

public class MessageCenterBean implements Comparable<MessageCenterBean>{

    @DrawableRes
    private int mImageId;
    private String mTitle;
    private String mData;
    private String mRemarkTime;
    /**
     * Time as a long; compareTo orders on it and the adapter formats it for display.
     */
    private long mTime;
    private int mType;
    private int mTypeSon;
    private String mUrl;

    //推送优先级，代表是否在最上方
    private int mTop;

    private long mAppUserId;

    public MessageCenterBean() {
    }

    /**
     * Leaves mTypeSon, mRemarkTime and mAppUserId at their defaults, 0 or null.
     */
    public MessageCenterBean(int imageId, String title, String data, long time, int type, String url) {
        mImageId = imageId;
        mTitle = title;
        mData = data;
        mTime = time;
        mType = type;
        mUrl = url;
        mTop = 0;
    }

    public MessageCenterBean(int imageId, String title, String data, long time, int type, String url, int top) {
        mImageId = imageId;
        mTitle = title;
        mData = data;
        mTime = time;
        mType = type;
        mUrl = url;
        mTop = top;
    }

    public int getImageId() {
        return mImageId;
    }

    public void setImageId(int imageId) {
        mImageId = imageId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getTop() {
        return mTop;
    }

    public void setTop(int top) {
        mTop = top;
    }

    public int getTypeSon() {
        return mTypeSon;
    }

    public void setTypeSon(int typeSon) {
        mTypeSon = typeSon;
    }

    public String getRemarkTime() {
        return mRemarkTime;
    }

    public void setRemarkTime(String remarkTime) {
        mRemarkTime = remarkTime;
    }

    public long getAppUserId() {
        return mAppUserId;
    }

    public void setAppUserId(long appUserId) {
        mAppUserId = appUserId;
    }

    @Override
    public int compareTo(MessageCenterBean another) {
        // Subtracting this from another orders tops from high to low. For example, this with top 1
        // against another with top 0 gives 0 - 1 = -1, so this sorts first.
        int v = another.getTop() - getTop();
        if(v == 0) {
            // Only the sign of the long difference is returned, since the difference itself may
            // not fit an int. For example, this at 2000 against another at 1000 gives -1000, so
            // the result is -1 and the newer entry, this one, sorts first.
            long l = another.getTime() - getTime();
            if(l > 0) {
                return 1;
            }else if(l < 0) {
                return -1;
            }else {
                return 0;
            }
        }else {
            return v;
        }
    }
}

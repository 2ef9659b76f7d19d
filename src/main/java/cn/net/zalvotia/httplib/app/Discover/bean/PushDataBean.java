package cn.net.zalvotia.httplib.app.Discover.bean;

/**
 * One entry of the push list: a discover article/video or an activity message. Sorted with the
 * pinned entries first, then newest first.
 */
public class PushDataBean implements Comparable<PushDataBean> {

    /**
     * 0 video, other values an HTML page.
     */
    private int type;
    private String url;
    private String title;
    /**
     * Cover image URL.
     */
    private String showImage;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    private String createTime;
    /**
     * 1 when the message is pinned.
     */
    private int isTop;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowImage() {
        return showImage;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    @Override
    public int compareTo(PushDataBean o) {
        // A higher isTop sorts first: with this at 1 and o at 0 the result is -1, so this comes
        // earlier. A null createTime compares as the text "null", which sorts ahead of times that
        // start with a digit.
        if (isTop != o.isTop) {
            return o.isTop - isTop;
        }
        // "yyyy-MM-dd HH:mm:ss" sorts by time as text
        return String.valueOf(o.createTime).compareTo(String.valueOf(createTime));
    }
}

/*
 * Holds one help or rules link of the points mall, with type telling which of the two it is.
 */
package cn.net.zalvotia.httplib.app.integral.bean;

/**
 * Help or rule page of the points mall.
 */
public class FaqRuleHttp {

    /**
     * 3 help, 4 rules.
     */
    private int type;
    /**
     * Page address, opened as is.
     */
    private String url;
    private String title;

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
}

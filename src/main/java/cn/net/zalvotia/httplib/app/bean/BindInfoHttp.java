package cn.net.zalvotia.httplib.app.bean;

/**
 * Third-party account bound to the login account.
 */
public class BindInfoHttp {

    /**
     * 1 WeChat, 2 QQ, 3 Weibo, 4 Facebook.
     */
    private int type;
    /**
     * Identifier on the platform given by type. It is meaningful only together with type.
     */
    private String openId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}

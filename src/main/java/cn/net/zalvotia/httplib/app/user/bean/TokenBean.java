/*
 * Response of a token refresh; token holds the new value, read only when code is 200.
 */
package cn.net.zalvotia.httplib.app.user.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

/**
 * Token refresh response.
 */
public class TokenBean extends BaseHttpBean {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

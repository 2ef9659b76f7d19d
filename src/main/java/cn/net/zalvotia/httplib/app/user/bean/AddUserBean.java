/*
 * Response of adding a user; data holds the user as the server created it, including its new
 * appUserId.
 */
package cn.net.zalvotia.httplib.app.user.bean;

import cn.net.zalvotia.httplib.app.bean.UserDataHttp;
import cn.net.zalvotia.httplib.bean.BaseHttpBean;

/**
 * Response whose data holds the new user.
 */
public class AddUserBean extends BaseHttpBean {

    /**
     * Null when the request failed and code is not 200.
     */
    private UserDataHttp data;

    public UserDataHttp getData() {
        return data;
    }

    public void setData(UserDataHttp data) {
        this.data = data;
    }
}

/*
 * Response holding the account and its users. The user list sits at the top level of the JSON,
 * beside data, not inside it.
 */
package cn.net.zalvotia.httplib.app.user.bean;

import cn.net.zalvotia.httplib.app.bean.AccountDataHttp;
import cn.net.zalvotia.httplib.app.bean.UserDataHttp;
import cn.net.zalvotia.httplib.bean.BaseHttpBean;

import java.util.List;

/**
 * Account and the users under it.
 */
public class AppUserListHttpBean extends BaseHttpBean {

    private AccountDataHttp data;
    /**
     * Null when the response has no appUserData key; it is not replaced by an empty list.
     */
    private List<UserDataHttp> appUserData;

    public AccountDataHttp getData() {
        return data;
    }

    public void setData(AccountDataHttp data) {
        this.data = data;
    }

    public List<UserDataHttp> getAppUserData() {
        return appUserData;
    }

    public void setAppUserData(List<UserDataHttp> appUserData) {
        this.appUserData = appUserData;
    }
}

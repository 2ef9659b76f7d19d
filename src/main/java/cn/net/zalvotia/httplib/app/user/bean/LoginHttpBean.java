/*
 * Carries everything the app receives at login, both for login and third-party login. The token,
 * the account in data, the optional family, the users and the bound accounts all sit at the top
 * level of the JSON.
 */
package cn.net.zalvotia.httplib.app.user.bean;

import cn.net.zalvotia.httplib.app.bean.AccountDataHttp;
import cn.net.zalvotia.httplib.app.bean.BindInfoHttp;
import cn.net.zalvotia.httplib.app.bean.FamilyDataHttp;
import cn.net.zalvotia.httplib.app.bean.UserDataHttp;
import cn.net.zalvotia.httplib.bean.BaseHttpBean;

import java.util.List;

/**
 * Login and third-party login response.
 */
public class LoginHttpBean extends BaseHttpBean {

    /**
     * Null unless code is 200; later requests need this value.
     */
    private String token;
    private AccountDataHttp data;
    /**
     * Null when the account is in no family.
     */
    private FamilyDataHttp familyData;
    /**
     * Users under the account, the same shape as in the user list.
     */
    private List<UserDataHttp> appUserData;
    /**
     * One entry per bound third-party account; its type tells which kind.
     */
    private List<BindInfoHttp> bindInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public AccountDataHttp getData() {
        return data;
    }

    public void setData(AccountDataHttp data) {
        this.data = data;
    }

    public FamilyDataHttp getFamilyData() {
        return familyData;
    }

    public void setFamilyData(FamilyDataHttp familyData) {
        this.familyData = familyData;
    }

    public List<UserDataHttp> getAppUserData() {
        return appUserData;
    }

    public void setAppUserData(List<UserDataHttp> appUserData) {
        this.appUserData = appUserData;
    }

    public List<BindInfoHttp> getBindInfo() {
        return bindInfo;
    }

    public void setBindInfo(List<BindInfoHttp> bindInfo) {
        this.bindInfo = bindInfo;
    }
}

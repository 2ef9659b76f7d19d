/*
 * Response whose data lists the members of one family, in the order the server sends them.
 */
package cn.net.zalvotia.httplib.app.user.bean;

import cn.net.zalvotia.httplib.app.bean.FamilyUserDataHttp;
import cn.net.zalvotia.httplib.bean.BaseHttpBean;

import java.util.List;

/**
 * Response whose data holds the members of a family.
 */
public class FamilyUserHttpListBean extends BaseHttpBean {

    /**
     * May be null on error or when the key is missing.
     */
    private List<FamilyUserDataHttp> data;

    public List<FamilyUserDataHttp> getData() {
        return data;
    }

    public void setData(List<FamilyUserDataHttp> data) {
        this.data = data;
    }
}

/*
 * Wraps a family reply: the BaseHttpBean fields plus data, one FamilyDataHttp record that is null
 * until set.
 */
package cn.net.zalvotia.httplib.app.family.bean;

import cn.net.zalvotia.httplib.app.bean.FamilyDataHttp;
import cn.net.zalvotia.httplib.bean.BaseHttpBean;

public class FamilyDataHttpBean extends BaseHttpBean {

    private FamilyDataHttp data;

    public FamilyDataHttp getData() {
        return data;
    }

    public void setData(FamilyDataHttp data) {
        this.data = data;
    }
}

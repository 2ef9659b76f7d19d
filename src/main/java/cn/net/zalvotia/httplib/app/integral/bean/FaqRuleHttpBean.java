/*
 * Response bean on BaseHttpBean holding a list of FaqRuleHttp. Both push-list queries in
 * IntegralHttpUtils parse their replies into it.
 */
package cn.net.zalvotia.httplib.app.integral.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

import java.util.List;

public class FaqRuleHttpBean extends BaseHttpBean {
    private List<FaqRuleHttp> data;

    public List<FaqRuleHttp> getData() {
        return data;
    }

    public void setData(List<FaqRuleHttp> data) {
        this.data = data;
    }
}

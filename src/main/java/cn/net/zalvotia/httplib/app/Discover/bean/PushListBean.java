/*
 * Response wrapper for the message list request; data holds one PushDataBean per entry and is null
 * until set.
 */
package cn.net.zalvotia.httplib.app.Discover.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

import java.util.List;

public class PushListBean extends BaseHttpBean {

    private List<PushDataBean> data;

    public List<PushDataBean> getData() {
        return data;
    }

    public void setData(List<PushDataBean> data) {
        this.data = data;
    }
}

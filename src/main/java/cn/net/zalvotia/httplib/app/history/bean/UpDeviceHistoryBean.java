/*
 * Response bean that extends BaseHttpBean with one HistoryDataBean payload, read and written
 * through plain accessors.
 */
package cn.net.zalvotia.httplib.app.history.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

public class UpDeviceHistoryBean extends BaseHttpBean {
    private HistoryDataBean data;

    public HistoryDataBean getData() {
        return data;
    }

    public void setData(HistoryDataBean data) {
        this.data = data;
    }
}

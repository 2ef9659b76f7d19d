package cn.net.zalvotia.httplib.app.history.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

import java.util.List;

/**
 * Response whose data holds a page of brushing records.
 */
public class GetDeviceHistoryBean extends BaseHttpBean {

    /**
     * Null when the response has no data field, so check it before iterating.
     */
    private List<HistoryDataBean> data;

    public List<HistoryDataBean> getData() {
        return data;
    }

    public void setData(List<HistoryDataBean> data) {
        this.data = data;
    }
}

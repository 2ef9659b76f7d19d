package cn.net.zalvotia.httplib.app.integral.bean;

import cn.net.zalvotia.httplib.app.history.bean.HistoryDataBean;
import cn.net.zalvotia.httplib.bean.BaseHttpBean;

import java.util.List;

/**
 * Brushing records of a report period; data is handed to the report page as JSON.
 */
public class ReportBrushHistoryListBean extends BaseHttpBean {

    /**
     * Stays null until setData is called or the response fills it.
     */
    private List<HistoryDataBean> data;

    public List<HistoryDataBean> getData() {
        return data;
    }

    public void setData(List<HistoryDataBean> data) {
        this.data = data;
    }
}

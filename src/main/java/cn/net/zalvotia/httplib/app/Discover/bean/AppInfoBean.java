/*
 * Response wrapper for the app info request; adds a data payload to what BaseHttpBean carries.
 */
package cn.net.zalvotia.httplib.app.Discover.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

/**
 * 获取厂商信息
 */
public class AppInfoBean extends BaseHttpBean {
    private AppInfoData data;

    public AppInfoData getData() {
        return data;
    }

    public void setData(AppInfoData data) {
        this.data = data;
    }
}

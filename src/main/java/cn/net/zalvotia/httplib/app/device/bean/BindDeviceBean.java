/*
 * Wraps a bind reply: the BaseHttpBean fields plus data, one DeviceDataHttp record.
 */
package cn.net.zalvotia.httplib.app.device.bean;

import cn.net.zalvotia.httplib.app.bean.DeviceDataHttp;
import cn.net.zalvotia.httplib.bean.BaseHttpBean;

public class BindDeviceBean extends BaseHttpBean {
    private DeviceDataHttp data;

    public DeviceDataHttp getData() {
        return data;
    }

    public void setData(DeviceDataHttp data) {
        this.data = data;
    }
}

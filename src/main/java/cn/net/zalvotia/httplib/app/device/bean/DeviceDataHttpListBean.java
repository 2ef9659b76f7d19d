/*
 * Wraps a device query reply: the BaseHttpBean fields plus data, a list of DeviceDataHttp that
 * stays null until set.
 */
package cn.net.zalvotia.httplib.app.device.bean;

import cn.net.zalvotia.httplib.app.bean.DeviceDataHttp;
import cn.net.zalvotia.httplib.bean.BaseHttpBean;

import java.util.List;

public class DeviceDataHttpListBean extends BaseHttpBean {
    private List<DeviceDataHttp> data;

    public List<DeviceDataHttp> getData() {
        return data;
    }

    public void setData(List<DeviceDataHttp> data) {
        this.data = data;
    }

}

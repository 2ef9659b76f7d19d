/*
 * Unbind reply bean that carries only fields inherited from BaseHttpBean.
 */
package cn.net.zalvotia.httplib.app.device.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

public class UnBindDeviceBean extends BaseHttpBean {
}

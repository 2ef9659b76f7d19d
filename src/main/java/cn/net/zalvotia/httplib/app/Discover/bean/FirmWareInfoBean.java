package cn.net.zalvotia.httplib.app.Discover.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

/**
 * <p>设备固件信息</p>
 */
public class FirmWareInfoBean extends BaseHttpBean{

}

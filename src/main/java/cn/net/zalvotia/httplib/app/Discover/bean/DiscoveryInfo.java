package cn.net.zalvotia.httplib.app.Discover.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

/**
 * 发现列表
 */
public class DiscoveryInfo extends BaseHttpBean {
}

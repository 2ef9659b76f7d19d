package cn.net.zalvotia.httplib.app.Discover.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

/**
 * 重绑厂商
 */
public class BindCompanyBean extends BaseHttpBean {
}

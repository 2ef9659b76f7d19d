package cn.net.zalvotia.httplib.app.user.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

/**
 * 绑定邮箱
 */
public class BindEmailBean extends BaseHttpBean {
}

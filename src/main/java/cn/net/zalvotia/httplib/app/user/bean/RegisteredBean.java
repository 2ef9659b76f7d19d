package cn.net.zalvotia.httplib.app.user.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

/**
 * 注册账号
 */
public class RegisteredBean extends BaseHttpBean {
}

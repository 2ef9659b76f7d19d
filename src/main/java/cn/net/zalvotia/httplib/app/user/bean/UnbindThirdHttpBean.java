package cn.net.zalvotia.httplib.app.user.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

/**
 * 解绑第三方账号
 */
public class UnbindThirdHttpBean extends BaseHttpBean {
}

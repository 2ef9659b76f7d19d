package cn.net.zalvotia.httplib.app.user.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

/**
 * 绑定第三方账号
 */
public class BindThirdBean extends BaseHttpBean {
}

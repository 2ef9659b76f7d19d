package cn.net.zalvotia.httplib.app.user.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

/**
 * 发送忘记密码邮件
 */
public class SendEmailBean extends BaseHttpBean {
}

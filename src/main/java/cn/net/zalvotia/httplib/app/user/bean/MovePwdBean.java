package cn.net.zalvotia.httplib.app.user.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

/**
 * 修改密码或忘记密码
 */
public class MovePwdBean extends BaseHttpBean {
}

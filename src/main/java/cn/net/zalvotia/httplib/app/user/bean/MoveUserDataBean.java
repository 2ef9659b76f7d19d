package cn.net.zalvotia.httplib.app.user.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

/**
 * 修改用户信息
 */
public class MoveUserDataBean extends BaseHttpBean {
}

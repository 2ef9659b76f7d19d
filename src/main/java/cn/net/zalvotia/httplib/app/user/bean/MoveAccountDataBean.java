package cn.net.zalvotia.httplib.app.user.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

/**
 * 修改账号信息
 */
public class MoveAccountDataBean extends BaseHttpBean {
}

package cn.net.zalvotia.httplib.app.user.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

/**
 * 删除用户
 */
public class DeleteUserHttpBean extends BaseHttpBean {
}

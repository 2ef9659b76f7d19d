package cn.net.zalvotia.httplib.app.Discover.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

/**
 * <p>公司信息bean</p>
 */
public class CompanyInfoBean extends BaseHttpBean{
}

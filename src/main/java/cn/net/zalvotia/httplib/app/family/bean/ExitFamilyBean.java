/*
 * Exit reply bean with only the inherited BaseHttpBean fields.
 */
package cn.net.zalvotia.httplib.app.family.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

public class ExitFamilyBean extends BaseHttpBean {
}

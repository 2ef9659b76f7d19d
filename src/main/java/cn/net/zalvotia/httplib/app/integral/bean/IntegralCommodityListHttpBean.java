package cn.net.zalvotia.httplib.app.integral.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

import java.util.List;

/**
 * Response whose data holds one page of goods.
 */
public class IntegralCommodityListHttpBean extends BaseHttpBean {

    /**
     * Null when the response lacks data, so check it before calling getList.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One page; list is empty past the last page.
     */
    public static class DataBean {

        /**
         * A null list, from an absent field, differs from the empty list that marks the end of
         * paging.
         */
        private List<IntegralCommodityHttp> list;

        public List<IntegralCommodityHttp> getList() {
            return list;
        }

        public void setList(List<IntegralCommodityHttp> list) {
            this.list = list;
        }
    }
}

/*
 * Holds one goods entry of the points mall, filled by Gson from a page of
 * IntegralCommodityListHttpBean.
 */
package cn.net.zalvotia.httplib.app.integral.bean;

/**
 * Goods of the points mall.
 */
public class IntegralCommodityHttp {

    /**
     * Image reference as sent by the server; it is not joined to any host here.
     */
    private String goodsPhoto;
    private String goodsName;
    /**
     * Price in points as a whole number.
     */
    private int goodsIntegral;
    /**
     * Epoch milliseconds.
     */
    private long createTime;

    public String getGoodsPhoto() {
        return goodsPhoto;
    }

    public void setGoodsPhoto(String goodsPhoto) {
        this.goodsPhoto = goodsPhoto;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsIntegral() {
        return goodsIntegral;
    }

    public void setGoodsIntegral(int goodsIntegral) {
        this.goodsIntegral = goodsIntegral;
    }

    /**
     * A long in milliseconds, unlike the text timestamps of the other beans, so formatting needs a
     * Date or Calendar.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}

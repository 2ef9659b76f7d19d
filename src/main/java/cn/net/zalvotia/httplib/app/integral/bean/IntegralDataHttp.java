/*
 * Holds one points log line, as listed in IntegralDataHttpListBean pages. The point amounts arrive
 * as strings, so any arithmetic or comparison needs parsing first, and a null or non-numeric value
 * has to be handled at that point.
 */
package cn.net.zalvotia.httplib.app.integral.bean;

/**
 * Points log entry.
 */
public class IntegralDataHttp {

    /**
     * Integer code from the server; this class attaches no meaning to its values.
     */
    private int sourceType;
    /**
     * goodsName and goodsPhoto are filled only for entries tied to goods, otherwise they may be
     * null.
     */
    private String goodsName;
    private String goodsPhoto;
    /**
     * Nickname of the user the entry belongs to.
     */
    private String appUserNickname;
    /**
     * Balance after this entry; the name keeps the server's spelling.
     */
    private String cuurIntegral;
    /**
     * Points of this entry, without sign.
     */
    private String integralVal;
    /**
     * Epoch milliseconds.
     */
    private long createTime;

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPhoto() {
        return goodsPhoto;
    }

    public void setGoodsPhoto(String goodsPhoto) {
        this.goodsPhoto = goodsPhoto;
    }

    public String getAppUserNickname() {
        return appUserNickname;
    }

    public void setAppUserNickname(String appUserNickname) {
        this.appUserNickname = appUserNickname;
    }

    /**
     * The getter keeps the field's spelling; only the field name matters for Gson, so renaming the
     * field breaks parsing of the balance.
     */
    public String getCuurIntegral() {
        return cuurIntegral;
    }

    public void setCuurIntegral(String cuurIntegral) {
        this.cuurIntegral = cuurIntegral;
    }

    /**
     * Because this value has no sign, whether it adds or subtracts cannot be read from it alone.
     */
    public String getIntegralVal() {
        return integralVal;
    }

    public void setIntegralVal(String integralVal) {
        this.integralVal = integralVal;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}

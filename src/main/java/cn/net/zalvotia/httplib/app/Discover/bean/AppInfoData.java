/*
 * Data holder for the app details returned inside AppInfoBean: image and page strings, texts, a
 * link, names and two identifiers, each read and written through a matching getter and setter.
 */
package cn.net.zalvotia.httplib.app.Discover.bean;

public class AppInfoData {

    /**
     * id and clientId use boxed types, so they stay null when not set instead of defaulting to
     * zero.
     */
    private Long id;
    private String explainImageTwo;
    private String aboutUs;
    private String searchImage;
    private String startPage;
    private Integer clientId;
    private String appName;
    private String bindImage;
    private String buyUrl;
    private String explainImageOne;
    private String productName;

    /**
     * Leaves every field null, so an instance can be created empty and filled through the setters.
     */
    public AppInfoData() {
    }

    /**
     * Sets only id; every other field stays null.
     */
    public AppInfoData(Long id) {
        this.id = id;
    }

    /**
     * Argument order must match this list exactly; nine of the eleven parameters are Strings, so
     * swapping two of them still compiles and stores the values in the wrong fields.
     */
    public AppInfoData(Long id, String explainImageTwo, String aboutUs, String searchImage,
                       String startPage, Integer clientId, String appName, String bindImage,
                       String buyUrl, String explainImageOne, String productName) {
        this.id = id;
        this.explainImageTwo = explainImageTwo;
        this.aboutUs = aboutUs;
        this.searchImage = searchImage;
        this.startPage = startPage;
        this.clientId = clientId;
        this.appName = appName;
        this.bindImage = bindImage;
        this.buyUrl = buyUrl;
        this.explainImageOne = explainImageOne;
        this.productName = productName;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getExplainImageTwo() {
        return this.explainImageTwo;
    }

    public void setExplainImageTwo(String explainImageTwo) {
        this.explainImageTwo = explainImageTwo;
    }

    public String getAboutUs() {
        return this.aboutUs;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public String getSearchImage() {
        return this.searchImage;
    }

    public void setSearchImage(String searchImage) {
        this.searchImage = searchImage;
    }

    public String getStartPage() {
        return this.startPage;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    /**
     * Returns null when clientId was never set; unboxing that into an int throws
     * NullPointerException.
     */
    public Integer getClientId() {
        return this.clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getBindImage() {
        return this.bindImage;
    }

    public void setBindImage(String bindImage) {
        this.bindImage = bindImage;
    }

    public String getBuyUrl() {
        return this.buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public String getExplainImageOne() {
        return this.explainImageOne;
    }

    public void setExplainImageOne(String explainImageOne) {
        this.explainImageOne = explainImageOne;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}

/*
 * Response model with a numeric code, a message and a nested DataBean of text and link fields, all
 * with getters and setters. Unlike the BaseHttpBean subclasses it declares code and message
 * itself. The nested fields use underscore names such as about_us, so a mapper that matches by
 * field name expects those exact keys.
 */
package cn.net.zalvotia.httplib.app.Discover.bean;

/**
 * 获取厂商信息 model
 */

public class CustomInfo {

    private DataBean data;
    /**
     * A primitive int, so an instance whose code was never set reads as 0.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Includes the nested DataBean through its own toString; a null data prints as the text null.
     */
    @Override
    public String toString() {
        return "CustomInfo{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Static nested class, so an instance can be created without an outer CustomInfo.
     */
    public static class DataBean {

        private String introduce_two; //公司介绍  第二部分
        private String device_name; //app名称
        private String start_page; //启动页logo
        private String about_us; //关于我们
        private String introduce_one; //公司介绍  第一部分
        private String buy_url; // 购买地址
        private String auth_img; // 需要绑定的图片

        public String getIntroduce_two() {
            return introduce_two;
        }

        public void setIntroduce_two(String introduce_two) {
            this.introduce_two = introduce_two;
        }

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public String getStart_page() {
            return start_page;
        }

        public void setStart_page(String start_page) {
            this.start_page = start_page;
        }

        public String getAbout_us() {
            return about_us;
        }

        public void setAbout_us(String about_us) {
            this.about_us = about_us;
        }

        public String getIntroduce_one() {
            return introduce_one;
        }

        public void setIntroduce_one(String introduce_one) {
            this.introduce_one = introduce_one;
        }

        public String getBuy_url() {
            return buy_url;
        }

        public void setBuy_url(String buy_url) {
            this.buy_url = buy_url;
        }

        public String getAuth_img() {
            return auth_img;
        }

        public void setAuth_img(String auth_img) {
            this.auth_img = auth_img;
        }

        /**
         * Every field is a String wrapped in single quotes, so a null prints as 'null' and an
         * empty string as ''.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "introduce_two='" + introduce_two + '\'' +
                    ", device_name='" + device_name + '\'' +
                    ", start_page='" + start_page + '\'' +
                    ", about_us='" + about_us + '\'' +
                    ", introduce_one='" + introduce_one + '\'' +
                    ", buy_url='" + buy_url + '\'' +
                    ", auth_img='" + auth_img + '\'' +
                    '}';
        }
    }
}

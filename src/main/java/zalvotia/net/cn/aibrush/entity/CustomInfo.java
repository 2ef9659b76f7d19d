/*
 * Response wrapper holding a numeric code, a message and a nested DataBean of string settings: two
 * introductions, a device name, a start page, about text, a purchase url and an image. Both
 * classes only store values. The outer toString embeds the bean's own toString, so logging one
 * object prints the whole tree on one line.
 */
package zalvotia.net.cn.aibrush.entity;

public class CustomInfo {

    /**
     * Stored exactly as given; nothing in this class interprets the value.
     */
    private int code;
    /**
     * Stays null until setData is called, and getData returns it without substituting an empty
     * bean.
     */
    private DataBean data;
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

    @Override
    public String toString() {
        // String concatenation prints an unset data or message as the text null instead of
        // throwing, so this works on partly filled objects.
        return "CustomInfo{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Static nested class, so it can be created without an outer CustomInfo instance.
     */
    public static class DataBean {

        /**
         * All seven fields are strings with no defaults, so any field never set stays null.
         */
        private String introduce_two;
        private String device_name;
        private String start_page;
        private String about_us;
        private String introduce_one;
        private String buy_url;
        private String auth_img;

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

        @Override
        public String toString() {
            // Each value is wrapped in single quotes, which shows an empty string as '' and an
            // unset one as 'null'.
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

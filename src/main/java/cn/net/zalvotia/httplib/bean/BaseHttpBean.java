package cn.net.zalvotia.httplib.bean;

/**
 * Base of every response: code 200 means success, any other code is an error the callers
 * handle (HttpCodeIm); msg is the server's text for it.
 */
public class BaseHttpBean {

    /**
     * Defaults to 0 when the field is absent, which is not 200 and so reads as an error.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

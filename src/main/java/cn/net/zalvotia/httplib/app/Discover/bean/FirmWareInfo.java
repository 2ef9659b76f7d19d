/*
 * Response model holding a numeric code and a nested FirmWareBean with company and device ids, a
 * version date and name, and a firmware path, with getters, setters and toString on both levels.
 */
package cn.net.zalvotia.httplib.app.Discover.bean;

/**
 * 判断固件升级 model
 */
public class FirmWareInfo {

    /**
     * Primitive int, so a code that was never set reads as 0 and cannot be told apart from a real
     * 0.
     */
    private int code;
    private FirmWareBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FirmWareBean getData() {
        return data;
    }

    public void setData(FirmWareBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "FirmWareInfo{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }

    /**
     * company and device are primitive ints that default to 0 when unset, while the three String
     * fields default to null.
     */
    public static class FirmWareBean {

        private int company; //升级的厂商ID
        private String did_date; //版本日期
        private int device; //升级的设备ID
        private String did_version; //版本名称
        private String firmware;  //固件路径

        public int getCompany() {
            return company;
        }

        public void setCompany(int company) {
            this.company = company;
        }

        public String getDid_date() {
            return did_date;
        }

        public void setDid_date(String did_date) {
            this.did_date = did_date;
        }

        public int getDevice() {
            return device;
        }

        public void setDevice(int device) {
            this.device = device;
        }

        public String getDid_version() {
            return did_version;
        }

        public void setDid_version(String did_version) {
            this.did_version = did_version;
        }

        public String getFirmware() {
            return firmware;
        }

        public void setFirmware(String firmware) {
            this.firmware = firmware;
        }

        @Override
        public String toString() {
            // String fields are quoted and the int fields are not, for example company=3,
            // did_version='1.2'.
            return "FirmWareBean{" +
                    "company=" + company +
                    ", did_date='" + did_date + '\'' +
                    ", device=" + device +
                    ", did_version='" + did_version + '\'' +
                    ", firmware='" + firmware + '\'' +
                    '}';
        }
    }
}

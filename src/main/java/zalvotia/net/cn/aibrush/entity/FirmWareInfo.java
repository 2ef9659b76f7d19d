/*
 * Response wrapper pairing a numeric code with a FirmWareBean that describes firmware: integer
 * company and device ids, a date and a version as strings, and a firmware string. Both classes
 * only store values, and the outer toString nests the bean's output for one-line logging.
 */
package zalvotia.net.cn.aibrush.entity;

public class FirmWareInfo {

    private int code;
    /**
     * Left null until setData is called; getData does not supply a default bean.
     */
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

    public static class FirmWareBean {

        /**
         * The int fields default to 0 when never set, so a 0 cannot be told apart from a missing
         * value.
         */
        private int company;
        /**
         * Date and version stay raw strings; nothing here parses or compares them.
         */
        private String did_date;
        private int device;
        private String did_version;
        private String firmware;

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

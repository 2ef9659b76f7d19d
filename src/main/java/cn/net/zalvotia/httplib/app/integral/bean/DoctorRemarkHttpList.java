/*
 * Response bean on BaseHttpBean whose data is a list of DoctorRemarkHttp. Every
 * postGetDoctorRemarkList overload parses its reply into this class.
 */
package cn.net.zalvotia.httplib.app.integral.bean;

import cn.net.zalvotia.httplib.bean.BaseHttpBean;

import java.util.List;

public class DoctorRemarkHttpList extends BaseHttpBean {
    private List<DoctorRemarkHttp> data;

    public List<DoctorRemarkHttp> getData() {
        return data;
    }

    public void setData(List<DoctorRemarkHttp> data) {
        this.data = data;
    }
}

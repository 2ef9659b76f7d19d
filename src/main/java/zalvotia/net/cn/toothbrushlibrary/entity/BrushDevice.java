/*
 * Describes a toothbrush found while scanning: address, name, signal strength and the two ID
 * strings taken from manufacturer data. Identity is the address alone, so a sighting with a new
 * RSSI or name compares equal to the earlier entry for the same address.
 */
package zalvotia.net.cn.toothbrushlibrary.entity;

import zalvotia.net.cn.toothbrushlibrary.utils.ToothbrushBleConfig;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 扫描到的牙刷；同一地址即同一设备
 */
public class BrushDevice implements Serializable {

    private String address;
    private String name;
    private int rssi;
    // 广播厂商数据中的10位厂家代码
    private String manufacturerId;
    // 广播厂商数据中的6位PID
    private String modelId;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    /**
     * DID：厂家代码与PID拼回的16位值，没有厂商信息时为0
     */
    public int getDid() {
        // A missing ID gives 0 before any parsing; both strings are then read as decimal integers
        // and handed to ToothbrushBleConfig to combine.
        if (TextUtils.isEmpty(manufacturerId) || TextUtils.isEmpty(modelId)) {
            return 0;
        }
        return ToothbrushBleConfig.getDid(Integer.parseInt(manufacturerId), Integer.parseInt(modelId));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BrushDevice)) {
            return false;
        }
        // TextUtils.equals treats two null addresses as equal, which matches hashCode returning 0
        // for null.
        return TextUtils.equals(address, ((BrushDevice) o).address);
    }

    @Override
    public int hashCode() {
        // The hash follows the address only, consistent with equals, so a HashSet or HashMap keeps
        // one entry per address.
        return address == null ? 0 : address.hashCode();
    }
}

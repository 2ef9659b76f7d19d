/*
 * Extends DeviceTable with a flag marking a default entry, and initData copies another
 * DeviceTable's settings into this object. The copy clamps frequency and duty cycle so neither
 * ends up at zero or below.
 */
package zalvotia.net.cn.aibrush.entity;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;

public class MyWorkState extends DeviceTable {

    /**
     * Changed only by the constructor and setDefault; initData does not touch it.
     */
    private boolean isDefault = false;

    public MyWorkState(boolean isDefault){
        this.isDefault = isDefault;
    }


    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void initData(DeviceTable deviceTable) {
        this.setAppUserId(deviceTable.getAppUserId());
        this.setCustomModeName(deviceTable.getCustomModeName());
        this.setMacAddress(deviceTable.getMacAddress());
        this.setBrushMode(deviceTable.getBrushMode());
        this.setModeId(deviceTable.getModeId());
        // A stored value of 0 or below becomes 1, so frequency 0 is copied as 1 while 5 stays 5;
        // the duty cycle below is handled the same way.
        if(deviceTable.getFrenquency()<=0){
            this.setFrenquency(1);
        }else{
            this.setFrenquency(deviceTable.getFrenquency());
        }
        if(deviceTable.getDutyCycle()<=0){
            this.setDutyCycle(1);
        }else{
            this.setDutyCycle(deviceTable.getDutyCycle());
        }
        this.setBrushTime(deviceTable.getBrushTime());
        this.setCreateTime(deviceTable.getCreateTime());
        this.setCreateTime(deviceTable.getCreateTime());
        this.setRemarkName(deviceTable.getRemarkName());
    }
}

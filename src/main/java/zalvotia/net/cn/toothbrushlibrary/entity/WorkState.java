/*
 * Holds the brushing status parsed from a device reply and doubles as the argument bag for
 * outgoing commands. Fields are set and read through plain accessors without validation, so a
 * command built from it carries exactly the values a caller put in.
 */
package zalvotia.net.cn.toothbrushlibrary.entity;

import java.io.Serializable;

/**
 * 工作状态（0x06回复），也用作发送命令的参数
 */
public class WorkState implements Serializable {

    // 0 初始, 1 工作中, 2 停止, 3 低电量, 4 充电中
    private byte workState;
    /**
     * mode through workNode are raw protocol bytes; being signed in Java, values above 127 read
     * negative unless masked with & 0xFF.
     */
    private byte mode;
    private byte presetId;
    private byte freqLevel;
    private byte dutyLevel;
    // 时长档位 1~25
    private byte duration;
    private byte strength;
    private byte workNode;
    // 1 发送记录, 2 取消, 3 删除
    private byte operateHistoryCmd;
    /**
     * Serial number text, stored as given.
     */
    private String deviceSN;
    // 为true时设置牙刷时间
    private boolean setTime;

    public byte getWorkState() {
        return workState;
    }

    public void setWorkState(byte workState) {
        this.workState = workState;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public byte getPresetId() {
        return presetId;
    }

    public void setPresetId(byte presetId) {
        this.presetId = presetId;
    }

    public byte getFreqLevel() {
        return freqLevel;
    }

    public void setFreqLevel(byte freqLevel) {
        this.freqLevel = freqLevel;
    }

    public byte getDutyLevel() {
        return dutyLevel;
    }

    public void setDutyLevel(byte dutyLevel) {
        this.dutyLevel = dutyLevel;
    }

    public byte getDuration() {
        return duration;
    }

    public void setDuration(byte duration) {
        this.duration = duration;
    }

    public byte getStrength() {
        return strength;
    }

    public void setStrength(byte strength) {
        this.strength = strength;
    }

    public byte getWorkNode() {
        return workNode;
    }

    public void setWorkNode(byte workNode) {
        this.workNode = workNode;
    }

    public byte getOperateHistoryCmd() {
        return operateHistoryCmd;
    }

    public void setOperateHistoryCmd(byte operateHistoryCmd) {
        this.operateHistoryCmd = operateHistoryCmd;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    /**
     * A new instance leaves this false, the default for an unset boolean field, until
     * setSetTime(true) is called.
     */
    public boolean isSetTime() {
        return setTime;
    }

    public void setSetTime(boolean setTime) {
        this.setTime = setTime;
    }
}

/*
 * Holds one brushing session's settings and measurements as a Serializable bean whose setters and
 * getters store and return values unchanged; HistoryData wraps it together with a record number.
 */
package zalvotia.net.cn.toothbrushlibrary.entity;

import java.io.Serializable;

/**
 * 一次刷牙数据（历史记录0x12或刷牙结束后的0x13）
 */
public class WorkData implements Serializable {

    /**
     * mode, presetId, freqLevel, dutyLevel and duration are raw single bytes; Java bytes are
     * signed, so a value above 127 must be masked with & 0xFF to read as unsigned.
     */
    private byte mode;
    private byte presetId;
    private byte freqLevel;
    private byte dutyLevel;
    private byte duration;
    // 秒
    private int workTime;
    // 压力过大次数
    private int overPowerCount;
    // 压力过大时长，秒
    private int overPowerTime;
    // 秒
    private int leftBrushTime;
    // 秒
    private int rightBrushTime;
    // yyyy-MM-dd HH:mm:ss
    private String startTime;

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

    public int getWorkTime() {
        return workTime;
    }

    public void setWorkTime(int workTime) {
        this.workTime = workTime;
    }

    public int getOverPowerCount() {
        return overPowerCount;
    }

    public void setOverPowerCount(int overPowerCount) {
        this.overPowerCount = overPowerCount;
    }

    public int getOverPowerTime() {
        return overPowerTime;
    }

    public void setOverPowerTime(int overPowerTime) {
        this.overPowerTime = overPowerTime;
    }

    public int getLeftBrushTime() {
        return leftBrushTime;
    }

    public void setLeftBrushTime(int leftBrushTime) {
        this.leftBrushTime = leftBrushTime;
    }

    public int getRightBrushTime() {
        return rightBrushTime;
    }

    public void setRightBrushTime(int rightBrushTime) {
        this.rightBrushTime = rightBrushTime;
    }

    /**
     * Returned exactly as given to setStartTime; the string is not parsed here, so its format
     * depends on whoever fills it.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}

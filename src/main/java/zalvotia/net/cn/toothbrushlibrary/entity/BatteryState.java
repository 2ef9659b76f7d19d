/*
 * Holds one battery status as a Serializable bean whose setters and getters store and return
 * values without checks.
 */
package zalvotia.net.cn.toothbrushlibrary.entity;

import java.io.Serializable;

/**
 * 电池状态（0x08回复）
 */
public class BatteryState implements Serializable {

    // 电压，V
    private double battery;
    // 1 正常, 2 充满
    private byte batteryState;
    // 1 未充电, 2 充电中
    private byte chargerState;
    /**
     * Kept as the raw byte from the reply; Java bytes are signed, so a code above 127 reads
     * negative unless masked with & 0xFF.
     */
    private byte powerState;
    // 电池容量
    private int capacity;
    // 最大电流
    private int maxElectricity;

    public double getBattery() {
        return battery;
    }

    public void setBattery(double battery) {
        this.battery = battery;
    }

    /**
     * Returns whatever code was set; values other than those in the field comment pass through
     * unchanged.
     */
    public byte getBatteryState() {
        return batteryState;
    }

    public void setBatteryState(byte batteryState) {
        this.batteryState = batteryState;
    }

    public byte getChargerState() {
        return chargerState;
    }

    public void setChargerState(byte chargerState) {
        this.chargerState = chargerState;
    }

    public byte getPowerState() {
        return powerState;
    }

    public void setPowerState(byte powerState) {
        this.powerState = powerState;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getMaxElectricity() {
        return maxElectricity;
    }

    public void setMaxElectricity(int maxElectricity) {
        this.maxElectricity = maxElectricity;
    }
}

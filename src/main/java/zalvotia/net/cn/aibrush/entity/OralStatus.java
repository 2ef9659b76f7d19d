/*
 * Holds three integer levels describing oral condition: tooth color, gum bleeding and bad breath.
 * The constructor sets all three at once, setters can change each one, and toString prints them.
 * No range is checked, so any int is accepted.
 */
package zalvotia.net.cn.aibrush.entity;

/**
 * <p>描述：口腔状态实体</p>
 */
public class OralStatus {

    /**
     * 牙齿颜色详情level
     */
    private int toothColorLevel;
    /**
     * 牙龈出血Level
     */
    private int bleedingLevel;
    /**
     * 口臭Level
     */
    private int badBreathLevel;

    /**
     * There is no no-argument constructor, so every instance needs all three levels up front.
     */
    public OralStatus(int toothColorLevel, int bleedingLevel, int badBreathLevel) {
        this.toothColorLevel = toothColorLevel;
        this.bleedingLevel = bleedingLevel;
        this.badBreathLevel = badBreathLevel;
    }

    public int getToothColorLevel() {
        return toothColorLevel;
    }

    public void setToothColorLevel(int toothColorLevel) {
        this.toothColorLevel = toothColorLevel;
    }

    public int getBleedingLevel() {
        return bleedingLevel;
    }

    public void setBleedingLevel(int bleedingLevel) {
        this.bleedingLevel = bleedingLevel;
    }

    public int getBadBreathLevel() {
        return badBreathLevel;
    }

    public void setBadBreathLevel(int badBreathLevel) {
        this.badBreathLevel = badBreathLevel;
    }

    @Override
    public String toString() {
        return "OralStatus{" +
                "toothColorLevel=" + toothColorLevel +
                ", bleedingLevel=" + bleedingLevel +
                ", badBreathLevel=" + badBreathLevel +
                '}';
    }
}

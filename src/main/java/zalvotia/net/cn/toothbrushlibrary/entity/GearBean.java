/*
 * Carries the gear reply as a two-row array of boxed bytes, stored and returned as the same array
 * reference.
 */
package zalvotia.net.cn.toothbrushlibrary.entity;

import java.io.Serializable;

/**
 * 档位信息（0x19回复）：gears[0] 模式列表, gears[1] 预设/自定义模式列表
 */
public class GearBean implements Serializable {

    private Byte[][] gears;

    public Byte[][] getGears() {
        return gears;
    }

    public void setGears(Byte[][] gears) {
        this.gears = gears;
    }
}

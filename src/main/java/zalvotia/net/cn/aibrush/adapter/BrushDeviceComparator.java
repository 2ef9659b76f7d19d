/*
 * Sorts brush devices by descending RSSI: for -40 and -70, rhs minus lhs puts -40 first.
 */
package zalvotia.net.cn.aibrush.adapter;

import zalvotia.net.cn.toothbrushlibrary.entity.BrushDevice;

import java.util.Comparator;

/**
 * 设备比较器
 */

public class BrushDeviceComparator implements Comparator<BrushDevice> {

    @Override
    public int compare(BrushDevice lhs, BrushDevice rhs) {
        return rhs.getRssi() - lhs.getRssi();
    }
}

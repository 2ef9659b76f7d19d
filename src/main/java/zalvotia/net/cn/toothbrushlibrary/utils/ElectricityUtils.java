/*
 * Converts a battery voltage into a remaining-charge percentage string by piecewise-linear
 * interpolation over eight 0.1 V bands, from 4.10 V down to 3.40 V. getPowerSection picks the
 * band, getPowerPercent adds the charge used in all higher bands to the share used inside that
 * band, and keepDecimal formats 100 minus that total.
 */
package zalvotia.net.cn.toothbrushlibrary.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Description ：Use this type of voltage to calculate power percentage
 */
public class ElectricityUtils {
    /**
     * Charge, in percent, used across each band of POWER_SECTION; the eight entries sum to 100.
     */
    public static final int[] POWER_PERCENT =
            new int[]{4, 12, 14, 15, 12, 15, 18, 10};
    public static final double[] POWER_SECTION =
            new double[]{4.10, 4.00, 3.90, 3.80, 3.70, 3.60, 3.50, 3.40};

    public static String getPowerPercent(double voltage) {
        if (voltage > POWER_SECTION[0]) {
            return "100";
        }
        if (voltage <= 0) {
            return "0";
        }
        int section = getPowerSection(voltage);
        // Example: 3.95 V is in band 1, so (4.00 - 3.95) / 0.1 * 12 = 6, plus band 0's 4 gives 10
        // used and "90" returned. At 3.30 V band 7 gives 10 + 90 = 100 used, so "0"; lower
        // voltages go past 100 and are clamped.
        double percent = (POWER_SECTION[section] - voltage) / 0.1 * POWER_PERCENT[section];
        for (int i = 0; i < section; i++) {
            percent += POWER_PERCENT[i];
        }
        if (percent > 100) {
            percent = 100.0;
        }
        if (percent < 0) {
            percent = 0.0;
        }
        return keepDecimal(100 - percent, 0);
    }

    /**
     * Builds a pattern such as "#####0.00" for decimal = 2. Locale.US fixes the separator as '.',
     * and DecimalFormat rounds half-even, so 89.5 with 0 decimals becomes "90".
     */
    public static String keepDecimal(double rawData, int decimal) {
        StringBuilder sb = new StringBuilder();
        sb.append("#####0");
        if (decimal > 0) {
            for (int i = 0; i < decimal; i++) {
                if (i == 0)
                    sb.append(".");
                sb.append("0");
            }
        }
        DecimalFormat decimalFormat =
                new DecimalFormat(sb.toString(), new DecimalFormatSymbols(Locale.US));
        return decimalFormat.format(rawData);
    }

    /**
     * Band s holds voltages in (POWER_SECTION[s+1], POWER_SECTION[s]]; anything outside the first
     * seven bands, including voltages above 4.10 V, falls through to 7.
     */
    public static int getPowerSection(double voltage) {
        if (voltage <= POWER_SECTION[0] && voltage > POWER_SECTION[1]) {
            return 0;
        } else if (voltage <= POWER_SECTION[1] && voltage > POWER_SECTION[2]) {
            return 1;
        } else if (voltage <= POWER_SECTION[2] && voltage > POWER_SECTION[3]) {
            return 2;
        } else if (voltage <= POWER_SECTION[3] && voltage > POWER_SECTION[4]) {
            return 3;
        } else if (voltage <= POWER_SECTION[4] && voltage > POWER_SECTION[5]) {
            return 4;
        } else if (voltage <= POWER_SECTION[5] && voltage > POWER_SECTION[6]) {
            return 5;
        } else if (voltage <= POWER_SECTION[6] && voltage > POWER_SECTION[7]) {
            return 6;
        } else {
            return 7;
        }
    }
}

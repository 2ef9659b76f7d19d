/*
 * Checks that stepping a date back one month with TimeUtil.reduceMonth, starting from the last day
 * of a 31-day month, lands on the last day of the shorter previous month, both within a year and
 * across a year boundary.
 */
package zalvotia.net.cn.aibrush.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;

/** Date steps of the app's time helper. */
public class TimeUtilTest {

    @Test
    public void aMonthBackFromTheEndOfAMonthEndsInThePreviousMonth() throws Exception {
        // A fixed US locale keeps parsing and formatting independent of the machine running the
        // test.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        assertEquals("2026-02-28", day.format(TimeUtil.reduceMonth(day.parse("2026-03-31").getTime(), 1)));
        assertEquals("2025-12-31", day.format(TimeUtil.reduceMonth(day.parse("2026-01-31").getTime(), 1)));
    }
}

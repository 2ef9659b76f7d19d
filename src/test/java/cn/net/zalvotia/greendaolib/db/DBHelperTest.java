/*
 * Runs DBHelper under Robolectric, against a new database for each test, and reads back what its
 * public methods store. freshDb clears DBHelper's static instance by reflection and calls init
 * again, so getInstance builds a new helper; setUp calls it before each test. record builds a
 * brushing record for a user, a device address, a start time and a hid. The tests cover a full
 * round trip, the uniqueness of user, device and start time, merging a user list, and deleting
 * devices per user.
 */
package cn.net.zalvotia.greendaolib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.greendaolib.bean.UserTable;
import cn.net.zalvotia.greendaolib.bean.UserWorkData;

/** The local database as the app uses it through DBHelper. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private DBHelper db;

    /** DBHelper keeps its first instance for the process; each test has a new database. */
    public static DBHelper freshDb() throws Exception {
        // The lookup is by the private field name, so renaming that field in DBHelper makes
        // getDeclaredField throw and breaks every caller of freshDb. It is public static so that
        // other test classes can reset the database the same way.
        Field f = DBHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        // The receiver is null because the field is static.
        f.set(null, null);
        DBHelper.init(RuntimeEnvironment.getApplication());
        return DBHelper.getInstance();
    }

    /**
     * The score is always 80 because none of the tests reads it back.
     */
    private static UserWorkData record(long user, String mac, String start, Integer hid) {
        UserWorkData d = new UserWorkData();
        d.setAppUserId(user);
        d.setAddress(mac);
        d.setStartTime(start);
        d.setHid(hid);
        d.setScore(80);
        return d;
    }

    @Before
    public void setUp() throws Exception {
        db = freshDb();
    }

    @Test
    public void savesUserDeviceAndRecordsAndReadsThemBack() {
        // Two records a day apart on one device: the later one is the latest, the larger hid 12 is
        // the max, they span two use days, and getUsage for a time on the first day gives 1.
        db.addUser(new UserTable(7L, "p.png", "Ann", 7L, "", "1,1,1", "0"));
        db.addDevice(new DeviceTable("AA:BB", 7L, 3, 1, "brush", "2026-01-01 08:00:00", 0, 0, 0, ""));
        db.addUserWorkData(record(7, "AA:BB", "2026-01-02 08:00:00", 0));
        db.addUserWorkData(record(7, "AA:BB", "2026-01-03 08:00:00", 12));

        assertEquals("Ann", db.getUser(7).getNickname());
        assertEquals("AA:BB", db.getDevice(7L).getMacAddress());
        assertEquals("2026-01-03 08:00:00", db.getLatestData(7).getStartTime());
        assertEquals(12, db.getMaxId(7));
        assertEquals(2, db.getUseDays(7));
        assertEquals(1, db.getUsage(7, "AA:BB", "2026-01-02 09:00:00"));
    }

    @Test
    public void keepsOneRecordPerUserDeviceAndStartTime() {
        assertTrue(db.addUserWorkData(record(7, "AA:BB", "2026-01-02 08:00:00", 0)));
        // The repeated user, device and start time returns false, yet the stored hid becomes 5, so
        // a duplicate updates the existing row rather than adding one. The same key for user 8
        // still counts as a new row.
        assertFalse(db.addUserWorkData(record(7, "AA:BB", "2026-01-02 08:00:00", 5)));
        assertTrue(db.addUserWorkData(record(8, "AA:BB", "2026-01-02 08:00:00", 0)));
        assertEquals(1, db.getData(7).size());
        assertEquals(5, (int) db.getData(7).get(0).getHid());
        // only records the server has not numbered yet are to be uploaded
        assertEquals(1, db.getUserWorkData().size());
    }

    @Test
    public void keepsLocalRelationOfOtherHouseholdsAndDeletesDevicesPerUser() {
        db.addUser(new UserTable(9L, "", "Bob", 3L, "father", "1,1,1", "0"));
        // The list update renames user 9 to Bob2 but keeps its local relation "father", and
        // getUserCount(1) counts one user.
        db.addUser(Arrays.asList(new UserTable(9L, "", "Bob2", 3L, "", "1,1,1", "0"),
                new UserTable(10L, "", "Cy", 1L, "son", "1,1,1", "0")), 1L);
        assertEquals("father", db.getUser(9).getFamilyRelationship());
        assertEquals("Bob2", db.getUser(9).getNickname());
        assertEquals(1, db.getUserCount(1));

        db.addDevice(new DeviceTable("AA:01", 9L, 3, 1, "", "", 0, 0, 0, ""));
        db.addDevice(new DeviceTable("AA:02", 10L, 3, 1, "", "", 0, 0, 0, ""));
        // Only the devices of user 9 go; the device of user 10 stays.
        db.deleteDevice(9L);
        assertEquals(1, db.getDeviceList().size());
        assertNull(db.getDevice("AA:01"));
    }
}

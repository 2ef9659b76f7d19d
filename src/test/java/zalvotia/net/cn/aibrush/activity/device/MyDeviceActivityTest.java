package zalvotia.net.cn.aibrush.activity.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.net.zalvotia.greendaolib.db.DBHelper;
import stubs.toothbrush.StandInBrush;
import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.dialog.RebootDialog;
import zalvotia.net.cn.aibrush.dialog.UpdateDialog;
import zalvotia.net.cn.toothbrushlibrary.utils.FileUtils;

/** Jobs 16 and 20: the brushing duration, and the brush's firmware update from the device screen. */
public class MyDeviceActivityTest extends AppTestBase {

    private static final String MAC = StandInBrush.ADDRESS;
    /**
     * Path relative to the test server's root; its file name is also the name the app looks for
     * under AiBrush/update in shared storage.
     */
    private static final String IMAGE = "firmware/AiBrush_20200101_V1.3.img";

    /** Picks a duration (0-based level) in the open duration popup and confirms it. */
    private static void pickDuration(int index) {
        // The popup's child 1 is the picker, and child 0 is a bar whose third child confirms the
        // choice, so a change to the popup layout breaks this helper.
        LinearLayout pop = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        ((NumberPicker) pop.getChildAt(1)).setValue(index);
        ((ViewGroup) pop.getChildAt(0)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every row of the device screen holds its own tv_me_state, so the search starts from the
     * row's id to get that row's value and not the first match on screen.
     */
    private static TextView row(MyDeviceActivity device, int id) {
        return device.findViewById(id).findViewById(R.id.tv_me_state);
    }

    @Test
    public void setsTheDurationOnTheBrushFromTheHomeGrid() {
        StandInBrush brush = new StandInBrush();
        MainActivity main = signInNearBrush(brush, "ann@mail.test", "abc123");
        GridView grid = main.findViewById(R.id.gv_setting);
        // Grid item 0 opens the duration popup that pickDuration then works on.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Index 4 is level 5, because the picker is 0-based; the brush, the local database and the
        // server record must all hold 5.
        pickDuration(4);

        assertEquals(5, brush.duration);
        assertEquals(5, (int) DBHelper.getInstance().getDevice(MAC).getBrushTime());
        // The server is updated in the background, so the check is polled rather than made at
        // once.
        waitUntil(() -> server.devices().get(0).get("brushTime").getAsInt() == 5);
    }

    @Test
    public void aDurationIsKeptOnlyWhenTheBrushTakesItAndAtOnceWithoutTheBrush() {
        StandInBrush brush = new StandInBrush();
        MyDeviceActivity device = openMyDevice(signInNearBrush(brush, "ann@mail.test", "abc123"), 0);
        brush.modes = new byte[]{2, 3, 4, 5, 6}; // it now refuses the stored mode 1
        click(device, R.id.my_device_duration);
        pickDuration(9);
        // The brush refused the write, so the row still shows the stored level at index 1, not the
        // picked index 9.
        assertEquals(device.arrDuration[1], row(device, R.id.my_device_duration).getText().toString());

        brush.leave();
        // Lets the disconnect be handled before the next click, so the screen takes its no-brush
        // path.
        shadowOf(Looper.getMainLooper()).idle();
        click(device, R.id.my_device_duration);
        pickDuration(14);
        // With no brush the choice is shown at once: index 14, level 15.
        assertEquals(device.arrDuration[14], row(device, R.id.my_device_duration).getText().toString());
        waitUntil(() -> server.devices().get(0).get("brushTime").getAsInt() == 15);
        // The refused level 10 never reached the server.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("brushTime=10")));
    }

    /** The phone's shared storage is mounted; FileUtils keeps the first test's folder, so it is set again. */
    private static void mountStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // filesDir is a private static field, so reflection is the only way to point it at this
        // test's shadow storage directory.
        Field dir = FileUtils.class.getDeclaredField("filesDir");
        dir.setAccessible(true);
        dir.set(null, Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /** The server offers firmware 20200101_V1.3 at IMAGE (the brush runs 20191015_V1.2). */
    private byte[] offerFirmware(boolean withFile) {
        // 530 bytes of one constant value; with withFile false nothing is served at the address,
        // so a download from it fails.
        byte[] image = new byte[530];
        Arrays.fill(image, (byte) 0x5A);
        if (withFile) {
            server.putFile(IMAGE, image);
        }
        JsonObject firmware = new JsonObject();
        firmware.addProperty("company", 1);
        firmware.addProperty("device", 1);
        firmware.addProperty("did_date", "20200101");
        firmware.addProperty("did_version", "V1.3");
        // The full URL the app downloads from.
        firmware.addProperty("firmware", server.url() + IMAGE);
        server.firmware.add(firmware);
        return image;
    }

    /** Opens the brush's device screen and waits for the server's answer on the firmware. */
    private MyDeviceActivity openDevice(MainActivity main) {
        MyDeviceActivity device = openMyDevice(main, 0);
        // Waits until the app has asked for firmware, then idles the main looper so the answer
        // reaches the update row.
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.contains("/getFirmware")));
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    /**
     * Builds the bytes the brush should receive: the image plus one trailing byte that is the XOR
     * of all image bytes. For 530 equal bytes the values cancel in pairs, so that byte is 0.
     */
    private static byte[] withCrc(byte[] image) {
        byte[] out = Arrays.copyOf(image, image.length + 1);
        for (byte b : image) {
            out[image.length] ^= b;
        }
        return out;
    }

    @Test
    public void downloadsANewerFirmwareAndSendsItToTheBrush() throws Exception {
        mountStorage();
        byte[] image = offerFirmware(true);
        StandInBrush brush = new StandInBrush();
        MyDeviceActivity device = openDevice(signInNearBrush(brush, "ann@mail.test", "abc123"));
        TextView version = row(device, R.id.my_device_update);
        assertEquals("20191015_V1.2", version.getText().toString());
        // The red colour marks that the server offers a newer version than the brush's
        // 20191015_V1.2.
        assertEquals(device.getResources().getColor(R.color.redTheme), version.getCurrentTextColor());

        click(device, R.id.my_device_update);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The reboot dialog appears once the image has been sent; the brush must hold the image
        // plus its XOR byte.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RebootDialog);
        assertArrayEquals(withCrc(image), brush.image());
        waitUntil(() -> !brush.isConnected()); // rebooting
    }

    @Test
    public void saysSoWhenTheBrushRunsTheLatestFirmware() {
        offerFirmware(false);
        server.firmware.get(0).addProperty("did_date", "20191015"); // what the brush runs
        server.firmware.get(0).addProperty("did_version", "V1.2");
        MyDeviceActivity device = openDevice(signInNearBrush(new StandInBrush(), "ann@mail.test", "abc123"));
        click(device, R.id.my_device_update);
        // The offer matches the brush's own version, so the update row only shows a toast.
        assertEquals(device.getString(R.string.update_is_latest), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saysWhenTheDownloadFailedAndUpdatesFromAnEarlierDownload() throws Exception {
        mountStorage();
        byte[] image = offerFirmware(false);
        StandInBrush brush = new StandInBrush();
        MyDeviceActivity device = openDevice(signInNearBrush(brush, "ann@mail.test", "abc123"));
        click(device, R.id.my_device_update); // nothing at the address: the download fails
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        String failed = device.getString(R.string.update_download_failed);
        waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // After the failed download the update dialog has been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Puts the image where the app looks for an earlier download, so the second attempt skips
        // the network.
        File saved = new File(Environment.getExternalStorageDirectory(), "AiBrush/update/AiBrush_20200101_V1.3.img");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), image);
        click(device, R.id.my_device_update); // the image is on the phone already: no download
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RebootDialog);
        assertArrayEquals(withCrc(image), brush.image());
    }

    @Test
    public void offersTheDownloadWhenTheSharedStorageIsNotMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        offerFirmware(false);
        MyDeviceActivity device = openDevice(signInNearBrush(new StandInBrush(), "ann@mail.test", "abc123"));
        click(device, R.id.my_device_update);
        // Even with shared storage unmounted, clicking the update row still opens the update
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }
}

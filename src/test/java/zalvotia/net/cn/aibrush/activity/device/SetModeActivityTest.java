package zalvotia.net.cn.aibrush.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.xw.repo.BubbleSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import stubs.toothbrush.StandInBrush;
import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;

/** Job 17: default, trial, preset and custom brushing modes, set on the brush and stored. */
public class SetModeActivityTest extends AppTestBase {

    /** Taps a button of row pos in a mode list. */
    private static void tap(Activity screen, int list, int pos, int button) {
        RecyclerView rv = screen.findViewById(list);
        // RecyclerView only binds rows near the screen, so it scrolls first; otherwise
        // findViewHolderForAdapterPosition may return null.
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Builds the screen from the intent the previous screen started.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void setsTriesAndCustomisesModesOnTheBrush() {
        StandInBrush brush = new StandInBrush();
        MainActivity main = signInNearBrush(brush, "ann@mail.test", "abc123");
        GridView grid = main.findViewById(R.id.gv_setting);
        // Grid item 1 opens the mode list.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        SetModeActivity modes = next(main, SetModeActivity.class); // modes 1-4, then the preset row

        // Row 1 is mode 2; setting it asks for a confirmation first.
        tap(modes, R.id.rv_set_mode, 1, R.id.btn_set_mode);
        confirm();
        assertEquals(2, brush.mode);
        assertEquals(2, (int) DBHelper.getInstance().getDevice(StandInBrush.ADDRESS).getBrushMode());

        tap(modes, R.id.rv_set_mode, 2, R.id.btn_try);
        assertEquals(3, brush.mode);
        // Trying runs the mode on the brush, which reports work state 1.
        assertEquals(1, brush.workState);
        Dialog trying = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) trying.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, brush.workState);
        assertEquals(2, brush.mode); // the default again
        // the main screen below saw the try's results too, and keeps the default stored
        assertEquals(2, (int) DBHelper.getInstance().getDevice(StandInBrush.ADDRESS).getBrushMode());

        // Row 4 is the preset row, and its try button opens the preset list.
        tap(modes, R.id.rv_set_mode, 4, R.id.btn_try);
        PresetModeActivity presets = next(modes, PresetModeActivity.class); // gears 7-11, then custom
        tap(presets, R.id.rv_preset_mode, 0, R.id.btn_set_mode);
        confirm();
        assertEquals(7, brush.mode);

        // Row 5 of the preset list opens the custom mode screen.
        tap(presets, R.id.rv_preset_mode, 5, R.id.btn_try);
        CustomModeActivity custom = next(presets, CustomModeActivity.class);
        click(custom, R.id.rl_custom_mode_name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_tips)).setText("Gentle");
        confirm();
        ((BubbleSeekBar) custom.findViewById(R.id.seek_bar_freq)).setProgress(3);
        ((BubbleSeekBar) custom.findViewById(R.id.seek_bar_strength)).setProgress(5);
        click(custom, R.id.btn_next);
        confirm();
        assertTrue(custom.isFinishing());
        assertEquals(6, brush.mode);
        assertEquals(4, brush.freq);
        assertEquals(6, brush.duty);
        DeviceTable stored = DBHelper.getInstance().getDevice(StandInBrush.ADDRESS);
        assertEquals("Gentle", stored.getCustomModeName());
        assertEquals(6, (int) stored.getBrushMode());
        JsonObject onServer = server.devices().get(0);
        // The server record changes in the background, so mode, frequency and name are polled
        // together.
        waitUntil(() -> onServer.get("brushMode").getAsInt() == 6 && onServer.get("frenquency").getAsInt() == 4
                && "Gentle".equals(onServer.get("customModeName").getAsString()));
        // each default is sent once, not again when a later screen sets another, and the sign-in's mode 1 not again
        for (String mode : new String[]{"brushMode=2", "brushMode=7", "brushMode=1&"}) {
            // The trailing "&" keeps "brushMode=1" from also matching requests with modes 10 or
            // 11.
            assertEquals(1, server.requests().stream().filter(r -> r.contains("bindDevice") && r.contains(mode)).count());
        }
    }
}

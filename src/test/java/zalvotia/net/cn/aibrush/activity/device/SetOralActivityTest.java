/*
 * Robolectric tests for the oral-health questionnaire. answer picks fixed answers page by page;
 * the screen must then show the mode and duration they give. The first test tries that mode on the
 * brush and saves it to the database and the server. The second test opens the questionnaire from
 * the members page while the home holds the brush connection. It checks that saving reaches the
 * brush without a later sync.
 */
package zalvotia.net.cn.aibrush.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.net.zalvotia.greendaolib.bean.DeviceTable;
import cn.net.zalvotia.greendaolib.db.DBHelper;
import stubs.toothbrush.StandInBrush;
import zalvotia.net.cn.aibrush.AppTestBase;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.activity.user.FamilyPeopleInfoActivity;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;

/** Job: the oral-health questionnaire gives the recommended mode, tried on the brush and saved. */
public class SetOralActivityTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first Button in a view tree; returns null when there is none.
     */
    private static Button button(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Tooth colour 5, gums bleed sometimes, bad breath often: Config.getAnswer gives mode 9, 16 (3 min 30 s). */
    private static void answer(SetOralActivity set) {
        ScanActivityTest.clickOnPage(set, R.id.rb_tooth_color5);
        ScanActivityTest.clickOnPage(set, R.id.btn_next);
        ScanActivityTest.clickOnPage(set, R.id.rb_times);
        ScanActivityTest.clickOnPage(set, R.id.btn_next);
        ScanActivityTest.clickOnPage(set, R.id.rb_often);
        ScanActivityTest.clickOnPage(set, R.id.btn_next);
    }

    @Test
    public void answersGiveTheModeThatIsTriedAndSaved() {
        StandInBrush brush = new StandInBrush();
        signIn("ann@example.com", "secret12");
        long user = (long) SPUtils.get(app, UserConfig.SELECTED_USER_ID, 0L);
        bound(brush, user);
        Intent member = new Intent(app, FamilyPeopleInfoActivity.class).putExtra("APP_USER_ID", user)
                .putExtra("MY_ADD_PEOPLE", true);
        FamilyPeopleInfoActivity page = Robolectric.buildActivity(FamilyPeopleInfoActivity.class, member).setup().get();
        click(page, R.id.ll_family_people_info_tooth_status);
        ActivityController<SetOralActivity> setting = Robolectric.buildActivity(SetOralActivity.class,
                nextStarted(page)).setup();
        SetOralActivity set = setting.get();
        idle();

        answer(set);
        // The string arrays are 0-based, so index 8 is mode 9 and index 15 is 16 (3 min 30 s).
        assertEquals(app.getResources().getStringArray(R.array.arr_mode)[8],
                ((TextView) set.findViewById(R.id.tv_mode)).getText().toString());
        assertEquals(app.getResources().getStringArray(R.array.arr_duration)[15],
                ((TextView) set.findViewById(R.id.tv_duration)).getText().toString());

        // trying needs the brush: connect, confirm on the brush, then it runs the mode until stopped
        ScanActivityTest.clickOnPage(set, R.id.btn_pre);
        // Accepts the connect hint; the brush's button press then completes the connection.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_data_ok).performClick();
        idle();
        brush.pressButton();
        idle();
        assertTrue(brush.isConnected());
        ScanActivityTest.clickOnPage(set, R.id.btn_pre);
        assertEquals(1, brush.workState);
        assertEquals(9, brush.mode);
        Dialog trying = ShadowDialog.getLatestDialog();
        assertTrue(trying.isShowing());
        // The try dialog's only use here is its first Button, which stops the try: work state 2,
        // and the brush back on mode 1.
        button(trying.getWindow().getDecorView()).performClick();
        idle();
        assertEquals(2, brush.workState);
        assertEquals(1, brush.mode);

        // Next saves the recommended mode and duration and finishes the screen.
        ScanActivityTest.clickOnPage(set, R.id.btn_next);
        waitUntil(set::isFinishing);
        DeviceTable saved = DBHelper.getInstance().getDevice(user);
        assertEquals(9, (int) saved.getBrushMode());
        assertEquals(16, (int) saved.getBrushTime());
        JsonObject device = server.devices().get(0);
        assertEquals(9, device.get("brushMode").getAsInt());
        // The answers are stored on the user as "5,2,3", written in the background, so the check
        // is polled.
        waitUntil(() -> "5,2,3".equals(DBHelper.getInstance().getUser(user).getToothCleanliness()));
    }

    @Test
    public void answersFromTheMembersPageReachTheBrushTheHomeHasConnected() {
        StandInBrush brush = new StandInBrush();
        MainActivity main = signInNearBrush(brush, "bea@example.com", "secret12");
        click(main, R.id.rl_me_family);
        Activity family = open(nextStarted(main));
        row(family, R.id.rv_my_family, 1); // header, Bea
        Activity member = open(nextStarted(family));
        click(member, R.id.ll_family_people_info_tooth_status);
        SetOralActivity set = open(nextStarted(member));
        idle();
        answer(set);
        ScanActivityTest.clickOnPage(set, R.id.btn_next);
        waitUntil(set::isFinishing);
        // the home sets the still connected brush from the stored device at once
        idle();
        // The connected brush gets mode 9 and duration 16, and the sync flag is left false.
        assertEquals(9, brush.mode);
        assertEquals(16, brush.duration);
        assertEquals(false, SPUtils.get(app, BaseActivity.IS_NEED_SYNC, true));
    }
}

/*
 * Checks input dialogs and views directly on a bare FragmentActivity, without going through any
 * app screen: a hint dialog closes on OK even with no listener, the move-data fragment in email
 * mode sets the email input type and shows the caller's button labels, and an EditTextImg built in
 * code has two children.
 */
package zalvotia.net.cn.aibrush.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.views.EditTextImg;

/** The input dialogs and views as a screen shows them. */
@RunWith(RobolectricTestRunner.class)
public class InputDialogsTest {

    /**
     * One activity is built and fully set up per test instance, giving the dialogs and the
     * fragment a live host and a support FragmentManager.
     */
    private final FragmentActivity mScreen = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void aHintWithoutListenerStillClosesOnOk() {
        // A null listener must not stop the OK button from closing the dialog.
        HintDataDialog dialog = new HintDataDialog(mScreen, null);
        dialog.show();
        dialog.findViewById(R.id.tv_hint_data_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theEmailEditorTakesTextAndShowsTheCallersButtonLabels() {
        MoveDataDialogFragment.newInstance()
                .setContent("", "", MoveDataDialogFragment.EMAIL)
                .setCancel("Later", 0)
                .setOk("Bind", 0)
                .show(mScreen.getSupportFragmentManager());
        // Fragment dialogs are shown through a fragment transaction on the main looper, so the
        // looper must run before the dialog can be found.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.et_move_data_context);
        // Email mode combines the text class with the email-address variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, field.getInputType());
        assertEquals("Later", ((TextView) dialog.findViewById(R.id.tv_move_data_cancel)).getText().toString());
        assertEquals("Bind", ((TextView) dialog.findViewById(R.id.tv_move_data_ok)).getText().toString());
    }

    @Test
    public void anEditTextImgMadeInCodeHoldsItsFieldAndIcon() {
        // Built without XML attributes, the view still inflates its two children, the text field
        // and the icon.
        assertEquals(2, new EditTextImg(mScreen).getChildCount());
    }
}

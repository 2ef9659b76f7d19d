/*
 * Builds top-of-screen snackbars with one shared look and shows them from fragments. initSnackbar
 * applies the styling. bleDisable, disconnect and notBind add a warning text and an action whose
 * click is passed to the fragment's OnFragMainListener, and noActionSnackbar shows a plain
 * message. Only notBind keeps state: one static snackbar, reused while it exists and cleared when
 * it is dismissed. Every show call sits in a try/catch, so a failure while showing is printed and
 * never reaches the caller.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.fragment.base.BaseFragment;

import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;

public class TSnackbarUtils {

    /**
     * The not-bound snackbar that is currently alive; notBind sets it and its dismiss callback
     * resets it to null, so at most one is built at a time.
     */
    private static TSnackbar notBindSnackBar;

    /**
     * 更改snackBar颜色和按钮的字体
     */
    public static TSnackbar initSnackbar(Context context, View view, @StringRes int bodyRes, int duration) {
        TSnackbar snackbar = TSnackbar.make(view, bodyRes, duration);
        View snackBarView = snackbar.getView();
        // View.setElevation exists only from Lollipop (API 21), so older devices skip this step,
        // which removes the bar's shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            snackBarView.setElevation(0);
        }
        snackBarView.setBackgroundResource(R.color.snackBarBg);
        // The text and the action button are found by id inside the library's own snackbar view,
        // and all caps is turned off on both so strings appear exactly as written.
        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(context.getResources().getColor(R.color.textColorDark));
        textView.setAllCaps(false);
        Button button = snackBarView.findViewById(R.id.snackbar_action);
        button.setAllCaps(false);
        return snackbar;
    }

    private TSnackbarUtils() {
        /** cannot be instantiated **/
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Shows an indefinite warning whose action calls listener.showBleDialog(); a null context
     * makes it return without showing anything.
     */
    public static void bleDisable(final Context context, View v, BaseFragment.OnFragMainListener listener) {
        if (context == null)
            return;
        final TSnackbar snackbar = TSnackbarUtils.initSnackbar(context, v,
                R.string.ble_disabled, TSnackbar.LENGTH_INDEFINITE);
        snackbar.setIconLeft(R.drawable.ic_warnning, 24);
        snackbar.setIconPadding(10);
        snackbar.setAction(R.string.open_ble, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showBleDialog();
            }
        });
        snackbar.setActionTextColor(context.getResources().getColor(R.color.colorPrimary));
        if (!snackbar.isShownOrQueued()) {
            try {
                snackbar.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Same layout as bleDisable, but the action passes the macAddress captured at build time to
     * listener.connect; unlike bleDisable, it does not check for a null context.
     */
    public static void disconnect(final Context context, View v, final BaseFragment.OnFragMainListener listener, String macAddress) {
        final TSnackbar snackbar = TSnackbarUtils.initSnackbar(context, v,
                R.string.home_disconnect, TSnackbar.LENGTH_INDEFINITE);
        snackbar.setIconLeft(R.drawable.ic_warnning, 24);
        snackbar.setIconPadding(10);
        snackbar.setAction(R.string.home_to_connect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.connect(macAddress);
            }
        });
        snackbar.setActionTextColor(context.getResources().getColor(R.color.colorPrimary));
        if (!snackbar.isShownOrQueued()) {
            try {
                snackbar.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    public static void notBind(final Context context, View v, final BaseFragment.OnFragMainListener listener) {
        // The cached instance keeps the context, view and listener from the call that built it;
        // while it lives, later calls only try to show it again and ignore their own arguments.
        if (notBindSnackBar == null) {
            notBindSnackBar = TSnackbarUtils.initSnackbar(context, v,
                    R.string.home_not_bind, TSnackbar.LENGTH_INDEFINITE);
            notBindSnackBar.setAction(R.string.home_to_bind, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openAct();
                }
            });
            notBindSnackBar.setActionTextColor(context.getResources().getColor(R.color.colorPrimary));
            // Clearing the field on dismissal lets the next notBind call build a fresh snackbar
            // bound to the current view and listener.
            notBindSnackBar.setCallback(new TSnackbar.Callback() {
                @Override
                public void onDismissed(TSnackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    notBindSnackBar = null;
                }
            });
        }

        if (!notBindSnackBar.isShownOrQueued()) {
            try {
                notBindSnackBar.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when there is no view to anchor to; otherwise returns the snackbar even if show
     * threw.
     */
    public static TSnackbar noActionSnackbar(Context context, View view, @StringRes int resId, int duration) {
        if (view == null) {
            return null;
        }
        TSnackbar snackbar = TSnackbarUtils.initSnackbar(context, view, resId, duration);
        try {
            snackbar.show();
        }catch (Exception e){
            e.printStackTrace();
        }
        return snackbar;
    }
}

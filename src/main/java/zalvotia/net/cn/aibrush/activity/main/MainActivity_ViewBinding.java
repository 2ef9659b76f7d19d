/*
 * Connects MainActivity's navigation and mainViewPage fields to the views with ids navigation and
 * main_view_page under a source view, and sets them back to null in unbind. The one-argument
 * constructor searches the activity window's decor view.
 */
package zalvotia.net.cn.aibrush.activity.main;

import zalvotia.net.cn.aibrush.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
	private MainActivity target;

	@UiThread
	public MainActivity_ViewBinding(MainActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MainActivity_ViewBinding(MainActivity target, View source) {
		this.target = target;

		// Utils.findRequiredViewAsType throws when the id is not found, so a layout lacking either
		// view fails here instead of leaving a null field.
		target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
		target.mainViewPage = Utils.findRequiredViewAsType(source, R.id.main_view_page, "field 'mainViewPage'", ViewPager.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MainActivity target = this.target;
		// A binding can be cleared only once, because target is nulled on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.navigation = null;
		target.mainViewPage = null;
	}
}

/*
 * Measures a DrawerLayout as exactly the size its parent offers, whatever the spec mode.
 */
package zalvotia.net.cn.aibrush.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class MaxDrawerLayout extends DrawerLayout{
    public MaxDrawerLayout(@NonNull Context context) {
        super(context);
    }

    public MaxDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under wrap_content or AT_MOST the layout still fills the full offered size. An
        // UNSPECIFIED spec keeps its size number, which may be 0, and is then measured as exactly
        // that.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

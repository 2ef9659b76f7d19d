/*
 * Draws a horizontal divider under every visible child of a RecyclerView and reserves that much
 * space below each item. getItemOffsets makes the room and onDraw paints the lines, both using the
 * drawable's intrinsic height.
 */
package zalvotia.net.cn.aibrush.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖向列表的分割线：每一项下方画 divider（高度取 drawable 的高度）
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Resolved once in the constructor; its intrinsic height sets both the gap and the line
     * thickness.
     */
    private Drawable mDivider;

    /**
     * @param orientation 调用处传 0 或 LinearLayoutManager.VERTICAL，使用的列表都是竖向的，分割线均为横线
     * @param divider     分割线 drawable
     */
    public MyItemDecoration(Context context, int orientation, @DrawableRes int divider) {
        mDivider = ContextCompat.getDrawable(context, divider);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
                       @NonNull RecyclerView.State state) {
        // The line spans the list's width minus its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Only attached children are visited, so lines are drawn just for the items on screen.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Applied to every item, the last one included, so a 2 px drawable adds 2 px below each
        // item.
        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }
}

/*
 * Draws divider lines over a grid after its children are drawn. Every cell gets a vertical line at
 * its right edge, and cells not in the last row also get a horizontal line along their bottom.
 * Each line is inset SPACE_SIZE px at both ends. The column count is derived from the grid width
 * and the first child's width.
 */
package zalvotia.net.cn.aibrush.views;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * Description:自定义Gridview给子view绘制分割线
 */

public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static final int SPACE_SIZE = 20; // 间距大小 px

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // An empty grid or a zero-width first child has no columns to draw lines for.
        View childView = getChildAt(0);
        if (childView == null || childView.getWidth() == 0) {
            return;
        }
        // Integer division: a width of 1080 and a child width of 360 give 3 columns.
        int numColumns = getWidth() / childView.getWidth(); // 每行的视图数
        // Counts only the child views currently attached, so the last row means the last row on
        // screen.
        int count = getChildCount();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.textColorDark));
        for (int i = 0; i < count; i++) {
            View cellView = getChildAt(i);
            // 不是最后一行
            if ((i + 1) <= ((count - 1) / numColumns * numColumns)) {
                canvas.drawLine(cellView.getLeft() + SPACE_SIZE, cellView.getBottom(),
                        cellView.getRight() - SPACE_SIZE, cellView.getBottom(), paint);
                canvas.drawLine(cellView.getRight(), cellView.getTop() + SPACE_SIZE,
                        cellView.getRight(), cellView.getBottom() - SPACE_SIZE, paint);
            } else {
                // 最后一行
                canvas.drawLine(cellView.getRight(), cellView.getTop() + SPACE_SIZE,
                        cellView.getRight(), cellView.getBottom() - SPACE_SIZE, paint);
            }
        }
    }
}

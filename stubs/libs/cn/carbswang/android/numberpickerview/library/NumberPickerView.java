package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for NumberPickerView (cn.carbswang.android, not served by any registry): a vertical
 * wheel showing the current value between its neighbours; dragging up or down moves one value per
 * row height, wrapping from max to min. The texts shown come from the layout attribute
 * npv_DisplayedValues (a string-array reference, with or without the app namespace), indexed by
 * value - minValue; without it the numbers themselves are shown.
 */
public class NumberPickerView extends View {

    private static final String NS_APP = "http://schemas.android.com/apk/res-auto";
    private static final String ATTR_DISPLAYED_VALUES = "npv_DisplayedValues";
    private static final int SHOWN_ROWS = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] mDisplayedValues;
    private int mMinValue;
    private int mMaxValue;
    private int mValue;
    private float mDownY;
    private int mDownValue;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (attrs != null) {
            int resId = attrs.getAttributeResourceValue(NS_APP, ATTR_DISPLAYED_VALUES, 0);
            if (resId == 0) {
                resId = attrs.getAttributeResourceValue(null, ATTR_DISPLAYED_VALUES, 0);
            }
            if (resId != 0) {
                mDisplayedValues = getResources().getStringArray(resId);
                mMaxValue = mDisplayedValues.length - 1;
            }
        }
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    public void setValue(int value) {
        mValue = Math.max(mMinValue, Math.min(value, mMaxValue));
        invalidate();
    }

    public int getValue() {
        return mValue;
    }

    /**
     * 当前值对应的显示文字
     */
    public String getContentByCurrValue() {
        return contentOf(mValue);
    }

    private String contentOf(int value) {
        int index = value - mMinValue;
        if (mDisplayedValues != null && index >= 0 && index < mDisplayedValues.length) {
            return mDisplayedValues[index];
        }
        return String.valueOf(value);
    }

    /**
     * 超出范围时绕回另一端
     */
    private int wrap(int value) {
        int count = mMaxValue - mMinValue + 1;
        return mMinValue + ((value - mMinValue) % count + count) % count;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mDownY = event.getY();
                mDownValue = mValue;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float rowHeight = (float) getHeight() / SHOWN_ROWS;
                if (rowHeight > 0) {
                    // This stub jumps by whole rows as the finger moves and stops where the finger
                    // lifts. The library's picker scrolls smoothly and keeps flinging after
                    // release.
                    setValue(wrap(mDownValue + (int) ((mDownY - event.getY()) / rowHeight)));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = (float) getHeight() / SHOWN_ROWS;
        float cx = getWidth() / 2f;
        for (int row = -1; row <= 1; row++) {
            mPaint.setColor(row == 0 ? Color.DKGRAY : Color.LTGRAY);
            mPaint.setTextSize(row == 0 ? rowHeight * 0.6f : rowHeight * 0.45f);
            float cy = getHeight() / 2f + row * rowHeight;
            canvas.drawText(contentOf(wrap(mValue + row)), cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
        }
    }
}

/*
 * Reads no XML attributes, so the colours, maximum and text sizes that the library's DonutProgress
 * takes from layout XML have no effect here: the maximum is fixed at 100, and the colours and
 * sizes come from constants and the view's size.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for circleprogress 1.2.x DonutProgress (only 1.1.0 is served, which lacks
 * setProgress(float)/setText(String)): a ring filled by progress/100 with a centre text and a
 * smaller text under it. The centre text shows the progress as a whole number until setText
 * replaces it; the next setProgress shows the number again.
 */
public class DonutProgress extends View {

    private static final float MAX = 100;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;
    private String mText;
    private String mInnerBottomText = "";

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float progress) {
        mProgress = progress;
        mText = null;
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public void setInnerBottomText(String innerBottomText) {
        mInnerBottomText = innerBottomText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 14;
        mRect.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        mRect.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);
        float sweep = Math.max(0, Math.min(mProgress, MAX)) / MAX * 360;
        mRingPaint.setColor(0xFF3BB5E8);
        canvas.drawArc(mRect, -90, sweep, false, mRingPaint);

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(size / 4);
        String text = mText != null ? mText : String.valueOf((int) mProgress);
        canvas.drawText(text, cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
        if (mInnerBottomText != null && mInnerBottomText.length() > 0) {
            mTextPaint.setTextSize(size / 12);
            canvas.drawText(mInnerBottomText, cx, cy + size / 4, mTextPaint);
        }
    }
}

/*
 * Draws only a track and a round thumb, with no bubble showing the value while dragging as the
 * library's BubbleSeekBar does. It reads no XML attributes, so a minimum, colours or section
 * settings given in a layout are ignored, and its listener has a single callback carrying no float
 * progress.
 */
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for BubbleSeekBar (com.xw.repo, not served by any registry): a horizontal seek bar
 * with a round thumb; progress runs from 0 to max (100 unless set) and follows the finger.
 */
public class BubbleSeekBar extends View {

    public interface OnProgressChangedListener {

        void onProgressChanged(BubbleSeekBar seekBar, int progress, boolean fromUser);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMax = 100;
    private int mProgress;
    private OnProgressChangedListener mListener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMax(int max) {
        mMax = max;
        setProgress(mProgress);
    }

    public int getMax() {
        return mMax;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    private void setProgress(int progress, boolean fromUser) {
        progress = Math.max(0, Math.min(progress, mMax));
        if (progress != mProgress) {
            mProgress = progress;
            if (mListener != null) {
                mListener.onProgressChanged(this, progress, fromUser);
            }
        }
        invalidate();
    }

    /**
     * wrap_content 时高 32dp
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float radius() {
        return getHeight() / 4f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float r = radius();
                float fraction = (event.getX() - getPaddingLeft() - r) / (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r);
                setProgress(Math.round(Math.max(0, Math.min(1, fraction)) * mMax), true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        float left = getPaddingLeft() + r;
        float right = getWidth() - getPaddingRight() - r;
        float cy = getHeight() / 2f;
        float x = left + (right - left) * (mMax > 0 ? (float) mProgress / mMax : 0);
        mPaint.setStrokeWidth(r / 2);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(x, cy, right, cy, mPaint);
        mPaint.setColor(0xFF3BB5E8);
        canvas.drawLine(left, cy, x, cy, mPaint);
        canvas.drawCircle(x, cy, r, mPaint);
    }
}

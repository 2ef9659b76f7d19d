/*
 * Counts down in whole seconds and forwards each tick and the end to a listener. The count
 * constructor turns the count into milliseconds with a one-second interval and keeps its own
 * counter, which onTick decrements before reporting, so a count of 16 first reports 15. The
 * inherited start() begins the countdown.
 */
package zalvotia.net.cn.aibrush.utils;

import android.os.CountDownTimer;

public class MyCountTimer extends CountDownTimer {

    public static final int COUNT = 16;
    public static final int DISCONNECT_COUNT = 120;

    private static final int TIMER_INTERVAL = 1000;

    private int mCount;

    private OnCountChangeListener mListener;

    public MyCountTimer(int count, OnCountChangeListener listener) {
            this(count * TIMER_INTERVAL, TIMER_INTERVAL);
            mCount = count;
            this.mListener = listener;
        }

    /**
     * A timer built directly here has no listener and a counter of 0, so its ticks and finish are
     * not reported.
     */
    public MyCountTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mCount--;
        if (mListener != null) {
            mListener.onCountChanged(mCount);
        }
    }

    @Override
    public void onFinish() {
        if (mListener != null) {
            mListener.onFinish();
        }
    }

    public interface OnCountChangeListener {
        void onCountChanged(int count);

        void onFinish();
    }
}

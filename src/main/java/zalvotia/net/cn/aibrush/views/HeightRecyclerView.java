/*
 * Caps a RecyclerView's height. The cap comes from hrv_max_height or, when that is 0, from the
 * display height times hrv_max_height_weight. onMeasure turns the height spec into AT_MOST that
 * cap.
 */
package zalvotia.net.cn.aibrush.views;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * recyclerview有最大高度
 */

public class HeightRecyclerView extends RecyclerView {

    private int mMaxHeight;
    private float mMaxHeightWeight;

    public HeightRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public HeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeightRecyclerView);
        try{
           // A max height of 0 means unset.
           mMaxHeight = typedArray.getLayoutDimension(R.styleable.HeightRecyclerView_hrv_max_height, 0);
           mMaxHeightWeight = typedArray.getFloat(R.styleable.HeightRecyclerView_hrv_max_height_weight, 1f);
        }finally {
            typedArray.recycle();
        }
        if(mMaxHeight == 0){
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // For example, a display 1920 px tall with weight 0.5 gives a cap of 960 px; the
            // default weight of 1 caps the list at the full display height.
            mMaxHeight = (int) (dm.heightPixels * mMaxHeightWeight);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST lets the list wrap its content but never grow past mMaxHeight, nor past the
        // height the parent offers.
        if (mMaxHeight > 0) {
            // With a cap of 960, a parent offering 1200 px gives AT_MOST 960, and one offering 600
            // gives AT_MOST 600. An EXACTLY spec also becomes AT_MOST, so the list can end up
            // shorter than the height requested.
            int maxHeight = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
                    ? mMaxHeight : Math.min(mMaxHeight, MeasureSpec.getSize(heightSpec));
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}

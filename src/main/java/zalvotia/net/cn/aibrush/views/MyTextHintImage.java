/*
 * Builds a horizontal profile row in code: a label read from the layout's android:text, then a
 * value text and a right arrow. Callers fill and read the value through setTextHint and getText,
 * and hide the arrow with setShowImg when the row cannot be edited.
 */
package zalvotia.net.cn.aibrush.views;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 资料行：左边标签（布局中的 android:text），右边内容（setTextHint）和箭头
 */
public class MyTextHintImage extends LinearLayout {

    private TextView mTvHint;
    private ImageView mImgArrow;

    public MyTextHintImage(Context context) {
        this(context, null);
    }

    public MyTextHintImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Only android:text is requested, so index 0 of the TypedArray is that attribute; the
        // array is recycled at once because it must be handed back after use.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence label = typedArray.getText(0);
        typedArray.recycle();

        TextView tvLabel = new TextView(context);
        tvLabel.setText(label);
        tvLabel.setTextSize(15);
        tvLabel.setTextColor(getResources().getColor(R.color.public_title_black));
        // Zero width with weight 1 lets the label take all leftover space, which pushes the value
        // text and arrow to the right edge.
        addView(tvLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mTvHint = new TextView(context);
        mTvHint.setTextSize(15);
        mTvHint.setTextColor(getResources().getColor(R.color.textColor));
        addView(mTvHint);

        mImgArrow = new ImageView(context);
        mImgArrow.setImageResource(R.drawable.ic_arraw_right);
        addView(mImgArrow);
    }

    /**
     * 设置右边的内容
     */
    public void setTextHint(String text) {
        mTvHint.setText(text);
    }

    /**
     * 右边的内容
     */
    public String getText() {
        // Returns the value text on the right, not the label.
        return mTvHint.getText().toString();
    }

    /**
     * 是否显示箭头（不可编辑时隐藏）
     */
    public void setShowImg(boolean show) {
        // GONE rather than INVISIBLE frees the arrow's space, so the value text moves up against
        // the right edge.
        mImgArrow.setVisibility(show ? VISIBLE : GONE);
    }
}

/*
 * Builds a horizontal row holding an EditText, which takes the width left over, followed by an
 * ImageView with a 5 dp gap before it. The constructor creates both children and, when attributes
 * are given, reads the show_pwd and hide_pwd resource ids. init then adds the children in that
 * order and makes this view the image's click listener.
 */
package zalvotia.net.cn.aibrush.views;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Editext 可以显示密码图片
 */

public class EditTextImg extends LinearLayout implements View.OnClickListener{
    private Context mContext;
    private int hintText;
    private EditText mEditText;
    private ImageView mImageView;
    private int showPwdImg;
    private int hidePwdImg;
    private boolean isShowPwd;

    private int lineColor;

    public EditTextImg(Context context) {
        this(context, null);
    }

    public EditTextImg(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextImg(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        setOrientation(HORIZONTAL);
        // This view also replaces its own layout params with match-parent width and height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER_VERTICAL);
        if(mEditText == null){
            mEditText = new EditText(mContext);
            // WRAP_CONTENT width plus weight 1 lets the text field take all of the row's width
            // that the icon does not use.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
            mEditText.setLayoutParams(params);
            // A null background removes the EditText's default background.
            mEditText.setBackground(null);
            int padding = dpToPx(3);
            mEditText.setPadding(padding, padding, padding, padding);
        }

        if(mImageView == null){
            mImageView = new ImageView(mContext);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(dpToPx(5), 0, 0, 0);
            mImageView.setLayoutParams(params);
        }

        // When created without attrs no icons are read, but both children are still added.
        if(attrs == null) {
            init();
            return;
        }

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.editText);

        try {
            // A resource id of 0 means none was set.
            showPwdImg = t.getResourceId(R.styleable.editText_show_pwd, 0);
            hidePwdImg = t.getResourceId(R.styleable.editText_hide_pwd, 0);
            // init runs inside the try, so the array is recycled even if init throws.
            init();
        }finally {
            t.recycle();
        }

    }



    private void init() {
        // hintText is never assigned, so it stays 0 here: 0 names no string, so no hint is set.
        if (hintText != 0) mEditText.setHint(hintText);
        addView(mEditText);
        addView(mImageView);
        mImageView.setOnClickListener(this);
    }

    /**
     * Adding 0.5 rounds to the nearest pixel before the int cast: at density 2.75, 5 dp gives
     * 13.75 + 0.5 = 14.25, so 14 px.
     */
    private int dpToPx(float dpVal) {
        final float density = mContext.getResources().getDisplayMetrics().density;
        return (int) (density * dpVal + 0.5f);
    }

    @Override
    public void onClick(View v) {

    }
}

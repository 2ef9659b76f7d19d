/*
 * A single-line EditText whose right compound drawable toggles a password between hidden and
 * shown. The show_pwd and hide_pwd resource ids are found by scanning raw attribute names, so no
 * styleable is needed. setShowPwdImage puts the matching icon on the right. A touch released over
 * that icon flips the input type, swaps the icon and moves the cursor to the end.
 */
package zalvotia.net.cn.aibrush.views;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class MyEditText extends AppCompatEditText implements TextView.OnEditorActionListener, View.OnTouchListener {
    private static String TAG = "MyEditText";
    private Context mContext;
    private int showPwdOn = 0;
    private int showPwdOff = 0;

    public MyEditText(Context context) {
        this(context, null);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        if (attrs != null) {
            int count = attrs.getAttributeCount();
            for (int i = 0; i < count; i++) {
                String attributeName = attrs.getAttributeName(i);
                switch (attributeName) {
                    case "show_pwd":
                        // Gives 0 when the value is not a resource reference, and a 0 id turns the
                        // toggle icon off.
                        showPwdOn = attrs.getAttributeResourceValue(i, 0);
                        break;
                    case "hide_pwd":
                        showPwdOff = attrs.getAttributeResourceValue(i, 0);
                        break;
                }
            }
        }
        // Starts with the hide icon. The input type is not changed here, so it stays whatever the
        // layout set.
        setShowPwdImage(false);
        setLines(1);
        // onTouch returns false, so the normal touch handling (focus, cursor placement) still
        // runs.
        setOnTouchListener(this);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnEditorActionListener(this);
    }

    /**
     * 点击右侧图标切换密码显示/隐藏
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 is the right drawable; the order is left, top, right, bottom.
            Drawable drawable = getCompoundDrawables()[2];
            // The hit area is a strip as wide as the icon's intrinsic width, just inside the right
            // padding. With width 600, padding 20 and an icon 48 wide, only x > 532 counts.
            if (drawable != null && event.getX() > (getWidth() - getPaddingRight()
                    - getCompoundDrawables()[2].getIntrinsicWidth())) {
                // Only the exact visible-password type counts as shown; any other type, such as
                // plain text, switches to visible password on the first tap.
                if (getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    setShowPwdImage(false);
                } else {
                    this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    setShowPwdImage(true);
                }
                // Keeps the cursor at the end of the text after the type change.
                setSelection(getText().length());
            }
        }
        return false;
    }

    private void setShowPwdImage(boolean show) {
        // Both icons are required; if either is missing, no drawable is set here.
        if (showPwdOn == 0 || showPwdOff == 0) {
            return;
        }
        Drawable drawable;
        if (show) {
            drawable = getResources().getDrawable(showPwdOn);
        } else {
            drawable = getResources().getDrawable(showPwdOff);
        }
        // The bounds add 10 dp to the width and 5 dp to the height of the minimum size, so the
        // icon is drawn stretched to that box.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() + dpToPx(10),
                drawable.getMinimumHeight() + dpToPx(5));
        setCompoundDrawables(null, null, drawable, null);
    }

    private int dpToPx(float dpVal) {
        final float density = mContext.getResources().getDisplayMetrics().density;
        return (int) (density * dpVal + 0.5f);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // No editor action is consumed, so Next moves the focus on and Done closes the keyboard.
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT)) {
            return false;
        }
        return false;
    }
}

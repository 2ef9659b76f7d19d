/*
 * Gives the questionnaire its own radio-button type with AppCompatRadioButton behaviour unchanged;
 * the three constructors forward to the matching superclass ones, so both XML inflation and code
 * construction work.
 */
package zalvotia.net.cn.aibrush.views;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * 口腔问卷的选项按钮
 */
public class MyRadioButton extends AppCompatRadioButton {

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * Shows a single-field edit dialog as a DialogFragment, configured through chained setters that
 * may run before or after the view exists. Each setter stores its value in a field and, once the
 * views have been found, also pushes it to them. onViewCreated calls init to find the views and
 * wire listeners, then calls initData to replay the stored title, content, button text and
 * colours. The type stored by setContent selects either a trimmed length cap for names or an email
 * keyboard, and it must be set before the view is created for init to see it. The mShow flag is
 * set in show and cleared on dismiss or view teardown, so repeated show calls do not add the
 * fragment twice.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Pattern;

/**
 *@Description: 移动编辑dialog
 */
public class MoveDataDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * 修改名称dialog
     */
    public static final int NAME = 1;

    /**
     * 修改邮箱dialog
     */
    public static final int EMAIL = 2;

    /**
     * Callbacks for the two buttons plus a hook on the text field. Every method has an empty
     * default, so a caller implements only what it needs. etModifyName receives the EditText
     * during init, after the built-in watcher and filter are already attached.
     */
    public interface onDialogListener {
        /**
         * 点击取消按钮事件
         * @param v  控件View
         */
        default void tvCancelListener(View v) {

        }

        /**
         * 点击确认按钮事件，输出输入框中的值
         * @param v  控件View
         * @param content  控件View输出值
         */
        default void tvSucceedListener(View v, String content) {

        }

        /**
         * 赋值名称输入框控件
         * @param et EditText控件View
         */
        default void etModifyName(EditText et) {

        }
    }

    /**
     * Restricts type arguments to NAME or EMAIL for lint checks. SOURCE retention means nothing of
     * it is kept in the class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NAME, EMAIL})
    public @interface MoveDataType {
    }

    private String TAG = MoveDataDialogFragment.class.getName();
    private Context mContext;
    private EditText mEtName;
    private TextView mTvCancel;
    private TextView mTvSucceed;
    private TextView mTvTitle;
    /**
     * Starts at 0, which matches neither NAME nor EMAIL. Unless setContent runs first, init
     * therefore adds no watcher and no input type.
     */
    private @MoveDataType
    int mType;

    /**
     * Maximum name length in chars, used both when content is preset through setContent and while
     * typing. setNameLength must be called before setContent for preset content to be cut at the
     * new length.
     */
    private int mNameLength = 32;
    /**
     * 文本内容
     */
    private CharSequence mContent = "";
    /**
     * 默认显示的文本内容
     */
    private CharSequence mContentHint = "";
    /**
     * 标题内容
     */
    private CharSequence mTitle;
    /**
     * 取消文本
     */
    private CharSequence mCancel = "";
    /**
     * 0 means no colour was chosen, so the button keeps the layout's colour. As a result, the int
     * 0 itself can never be applied as a colour.
     */
    @ColorInt
    private int mCancelColor = 0;
    /**
     * 确定文本
     */
    private CharSequence mOkStr = "";
    /**
     * 过滤规则
     */
    private String mRegular = "";
    /**
     * Follows the same rule as mCancelColor: 0 leaves the layout's colour.
     */
    @ColorInt
    private int mOkColor = 0;
    /**
     * 是否底部弹出,默认false
     */
    private boolean mBottom;
    /**
     * 是否背景变暗,默认true
     */
    private boolean mBackground = true;
    /**
     * 是否黑底点击取消, 默认false
     */
    private boolean mCancelBlank;
    /**
     * True from a successful show until dismiss, onDismiss or onDestroyView runs. show checks it
     * to avoid adding the fragment twice.
     */
    private boolean mShow;

    private onDialogListener mOnDialogListener;

    public static MoveDataDialogFragment newInstance() {
        return new MoveDataDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        L.i(TAG, "onCreateDialog");
        Dialog dialog = new Dialog(requireContext(), R.style.myDialog);
        dialog.setCancelable(false);
        // mCancelBlank is read only here, when the dialog is built, so setCancelBlank must be
        // called before show to have any effect.
        dialog.setCanceledOnTouchOutside(mCancelBlank);
        // When mCancelBlank is false, the back key is consumed by returning true, so it cannot
        // close the dialog. When it is true, every key, back included, goes on to default
        // handling.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (mCancelBlank) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_move_data, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = view.getContext();
        // init must run before initData. It finds the views that the setters null-check, so the
        // setters called by initData now reach the widgets instead of only storing values.
        init(view, mType);
        initData(mTitle, mContent, mContentHint, mCancelColor, mOkColor, mType);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.i(TAG, "onActivityCreated");
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background leaves only what the layout itself draws
                // visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                WindowManager.LayoutParams lp = window.getAttributes();

                // mBackground and mBottom are read here, so their setters work only before show. A
                // dimAmount of 0.8 darkens the content behind the dialog, while 0 leaves it
                // undimmed.
                if (mBackground) {
                    lp.dimAmount = 0.8f;
                } else {
                    lp.dimAmount = 0.0f;
                }

                // Anchors the window to the bottom edge, and with bottom gravity y = 10 is an
                // offset in pixels up from that edge.
                if (mBottom) {
                    lp.y = 10;
                    lp.gravity = Gravity.BOTTOM;
                }
                window.setAttributes(lp);
            }
        }
    }

    /**
     * Finds the four views and attaches the type-specific behaviour, the optional regex filter and
     * click handling. It uses mType, mRegular and mOnDialogListener as they stand when the view is
     * created.
     */
    private void init(View view, @MoveDataType int type) {
        mEtName = view.findViewById(R.id.et_move_data_context);
        mTvCancel = view.findViewById(R.id.tv_move_data_cancel);
        mTvSucceed = view.findViewById(R.id.tv_move_data_ok);
        mTvTitle = view.findViewById(R.id.tv_move_data_title);

        if (type == NAME) {
            mEtName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String string = s.toString().trim();
                    // Only the trimmed text is measured. With limit 32 and 35 trimmed chars, the
                    // field is replaced by the first 32, which also drops any surrounding spaces.
                    // That setText fires this watcher again, but the new text is within the limit,
                    // so the loop stops there.
                    if (string.length() > mNameLength) {
                        mEtName.setText(string.substring(0, mNameLength));
                        mEtName.setSelection(mEtName.getText().length()); //设置光标在最后
                    }
                }
            });
        } else if (type == EMAIL) {
            mEtName.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);//设置输入内容为邮箱格式
            mEtName.setSelection(mEtName.getText().length()); //设置光标在最后
        }

        // Each inserted chunk, whether one typed char or a pasted string, is tested whole against
        // mRegular. A full match is dropped by returning "", while null keeps the input as typed.
        // The pattern therefore describes what is forbidden: "[0-9]" blocks single typed digits,
        // but a pasted "12" passes. This call replaces the field's whole filter array.
        if (!TextUtils.isEmpty(mRegular)) {
            mEtName.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
                if (Pattern.matches(mRegular, source.toString())) {
                    return "";
                }
                return null;
            }});
        }

        // Gives the caller the field after the built-in setup, so anything the caller changes is
        // applied on top of it.
        if (mOnDialogListener != null) {
            mOnDialogListener.etModifyName(mEtName);
        }

        mTvCancel.setOnClickListener(this);
        mTvSucceed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons call the listener before dismiss. The OK path trims the field first, so "
        // abc " arrives as "abc". With no listener set, either button simply closes the dialog.
        int id = v.getId();
        if (id == R.id.tv_move_data_cancel) {
            if (mOnDialogListener != null) {
                mOnDialogListener.tvCancelListener(v);
            }
            // 关闭dialog
            dismiss();

        } else if (id == R.id.tv_move_data_ok) {
            if (mOnDialogListener != null) {
                String content = mEtName.getText().toString().trim();
                mOnDialogListener.tvSucceedListener(v, content);
            }
            // 关闭dialog
            dismiss();

        }
    }

    /**
     * Pushes the values stored before the view existed into the views. Cancel and OK text left
     * unset are "", which leaves the layout's own text in place and applies only the colours.
     */
    private void initData(CharSequence title, CharSequence content, CharSequence contentHint, int cancelColor, int okColor, @MoveDataType int type) {
        setTitle(title);
        setContent(content, contentHint, type);
        setCancel(mCancel, cancelColor);
        setOk(mOkStr, okColor);
    }

    /**
     * 设置编辑text的内容
     * @param content 编辑text的内容
     * @param contentHint   默认文本内容
     * @return
     */
    public MoveDataDialogFragment setContent(CharSequence content, CharSequence contentHint, int type) {
        this.mType = type;
        // The type is stored here, so this call also decides NAME or EMAIL behaviour for init. For
        // NAME, content over mNameLength is cut without trimming, so 40 chars at limit 32 become
        // 32.
        if (mType == NAME) {
            if (content != null && content.length() > mNameLength) {
                mContent = content.toString().substring(0, mNameLength);

            } else {
                mContent = content;
            }
        } else {
            mContent = content;
        }

        this.mContentHint = contentHint;
        // Before the view exists the values are only stored, and initData applies them later.
        if (mEtName != null) {
            mEtName.setHint(mContentHint);
            // Non-empty content replaces the field text and moves the cursor to the end. Empty
            // content leaves the current text untouched, while null clears it.
            if (mContent != null && !mContent.equals("")) {
                mEtName.setText(mContent);
                mEtName.setSelection(mEtName.getText().length());
            } else {
                if (mContent == null) {
                    mEtName.setText("");
                }
            }
        }
        return this;
    }

    /**
     * 设置标题
     * @param title 标题
     * @return
     */
    public MoveDataDialogFragment setTitle(CharSequence title) {
        this.mTitle = title;
        if (mTvTitle != null) {
            // A non-empty title shows and fills the view, and null hides it. An empty title leaves
            // visibility and text as they were.
            if (mTitle != null && !mTitle.equals("")) {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(mTitle);
            } else {
                if (mTitle == null) {
                    mTvTitle.setVisibility(View.GONE);
                }
            }
        }
        return this;
    }

    /**
     * 设置取消文本
     * @param cancel 取消文本
     * @param cancelColor   取消文本的颜色
     * @return
     */
    public MoveDataDialogFragment setCancel(CharSequence cancel, @ColorInt int cancelColor) {
        this.mCancel = cancel;
        this.mCancelColor = cancelColor;
        if (mTvCancel != null) {
            // Uses the same three cases as setTitle: text shows and fills the button, null hides
            // it, and "" keeps the layout's text.
            if (mCancel != null && !mCancel.equals("")) {
                mTvCancel.setVisibility(View.VISIBLE);
                mTvCancel.setText(mCancel);
            } else {
                if (mCancel == null) {
                    mTvCancel.setVisibility(View.GONE);
                }
            }
            // A colour of 0 is skipped, so the layout's colour stays.
            if (mCancelColor != 0) {
                mTvCancel.setTextColor(mCancelColor);
            }
        }
        return this;
    }

    /**
     * 设置确定文本
     * @param ok 确定文本
     * @param okColor   确定文本的颜色
     * @return
     */
    public MoveDataDialogFragment setOk(CharSequence ok, @ColorInt int okColor) {
        this.mOkStr = ok;
        this.mOkColor = okColor;
        if (mTvSucceed != null) {
            // Uses the same three cases as setCancel: text shows and fills the button, null hides
            // it, and "" keeps the layout's text.
            if (mOkStr != null && !mOkStr.equals("")) {
                mTvSucceed.setVisibility(View.VISIBLE);
                mTvSucceed.setText(mOkStr);
            } else {
                if (mOkStr == null) {
                    mTvSucceed.setVisibility(View.GONE);
                }
            }
            // A colour of 0 is skipped, so the layout's colour stays.
            if (mOkColor != 0) {
                mTvSucceed.setTextColor(mOkColor);
            }
        }
        return this;
    }

    /**
     * 过滤规则
     * @param filters
     * @return
     */
    public MoveDataDialogFragment setFilters(String filters) {

        // Read only in init, so it must be set before the view is created. A null or empty pattern
        // adds no filter at all.
        this.mRegular = filters;
        return this;
    }

    /**
     * 设置是否底部弹出,默认false
     * @param bottom
     * @return
     */
    public MoveDataDialogFragment setBottom(boolean bottom) {
        // Read in onActivityCreated, so it takes effect only if called before show.
        this.mBottom = bottom;
        return this;
    }

    /**
     * 设置是否背景变暗,默认true
     * @param background
     * @return
     */
    public MoveDataDialogFragment setBackground(boolean background) {
        // Read in onActivityCreated, so it takes effect only if called before show.
        this.mBackground = background;
        return this;
    }

    /**
     * 是否黑底点击取消, 默认false
     * @param cancel
     * @return
     */
    public MoveDataDialogFragment setCancelBlank(boolean cancel) {
        // Read in onCreateDialog and by the key listener built there, so it must be called before
        // show.
        this.mCancelBlank = cancel;
        return this;
    }

    /**
     * 设置弹框按钮的监听
     * @param listener
     * @return
     */
    public MoveDataDialogFragment setOnDialogListener(onDialogListener listener) {
        // Read once in init for etModifyName and again on each click, so replacing it later still
        // changes the button callbacks.
        this.mOnDialogListener = listener;
        return this;
    }

    public MoveDataDialogFragment setNameLength(int length) {
        // Used by setContent when it cuts preset content, and by the name watcher on every edit.
        this.mNameLength = length;
        return this;
    }

    public boolean isShow() {
        return mShow;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // mShow is set only after super.show returns. Any exception is logged and swallowed, which
        // leaves mShow false so a later call can try again.
        try {
            if (!mShow) {
                super.show(manager, tag);
                mShow = true;
            }
        } catch (Exception e) {
            L.e(TAG, "显示异常");
            e.printStackTrace();
        }

    }

    public void show(@NonNull FragmentManager manager) {
        show(manager, "HintDataDialogFragment");
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Clears the flag on dismissal paths that do not go through this class's dismiss method.
        super.onDismiss(dialog);
        mShow = false;
    }

    @Override
    public void dismiss() {
        try {
            // The flag is cleared before super.dismiss, so it is already false even if that call
            // throws.
            mShow = false;
            super.dismiss();
        } catch (Exception e) {
            L.e(TAG, "关闭异常");
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also resets the flag whenever the view is torn down.
        mShow = false;
    }
}

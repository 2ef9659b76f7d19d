/*
 * Base for a two-button settings dialog: onCreate inflates the layout, binds its views, then shows
 * either an editable field or a read-only tips text according to the isEdit flag. Subclasses fill
 * in the title, tips and button labels through the null-guarded setters, and react to the buttons
 * by implementing onCancel and ok, which the bound click handler calls.
 */
package zalvotia.net.cn.aibrush.dialog.base;

import zalvotia.net.cn.aibrush.R;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public abstract class SetBaseDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_dialog_tips)
    TextView tvDialogTips;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.et_dialog_tips)
    protected EditText etDialogTips;
    protected Context context;
    /**
     * Only the two-argument constructor sets this; the one-argument form leaves it false, so the
     * read-only tips text is shown.
     */
    private boolean isEdit;//是否可以编辑
    /**
     * The generated binding attaches this handler to both buttons; any other id falls through and
     * is ignored.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cancel:
                onCancel();
                break;
            case R.id.btn_ok:
                ok();
                break;
            default:
                break;
        }
    }
    public SetBaseDialog(@NonNull Context context,boolean isEdit) {
        // Delegates first so the context is stored, then sets the flag; onCreate reads the flag
        // later, so it must be set before the dialog is shown.
        this(context);
        this.isEdit = isEdit;
    }
    public SetBaseDialog(@NonNull Context context) {
        super(context, false, null);
        this.context=context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before ButterKnife.bind, since the binding looks the views
        // up in the window's decor view.
        setContentView(R.layout.dialog_set);
        setLayoutParams();
        ButterKnife.bind(this);
        if (isEdit) {
            etDialogTips.setVisibility(View.VISIBLE);
            tvDialogTips.setVisibility(View.GONE);
        }else{
            etDialogTips.setVisibility(View.GONE);
            tvDialogTips.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The views stay null until onCreate binds them, so calls made earlier are silently dropped;
     * every setter below uses the same guard.
     */
    protected void setTvTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    protected void setTvTitle(@StringRes int resId) {
        if (tvTitle!=null) {
            tvTitle.setText(resId);
        }
    }

    protected void setTvDialogTips(@StringRes int resId) {
        if (tvDialogTips!=null) {
            tvDialogTips.setText(resId);
        }
    }
    protected void setTvDialogTips(String tips) {
        if (tvDialogTips!=null) {
            tvDialogTips.setText(tips);
        }
    }

    protected void setBtnCancelText(@StringRes int resId) {
        if (btnCancel!=null) {
            btnCancel.setText(resId);
        }
    }
    protected void setBtnOkText(@StringRes int resId) {
        if (btnOk!=null) {
            btnOk.setText(resId);
        }
    }
    protected TextView getTvDialogTips() {
        return tvDialogTips;
    }

    protected abstract void onCancel();
    protected abstract void ok();
}

/*
 * Shows a countdown dialog with an image while a reply is awaited. The constructor builds a
 * MyCountTimer from count and registers this dialog as its listener. onCreate binds the views,
 * shows the starting value, starts the timer and loads the image. Each onCountChanged callback
 * rewrites the label, and dismiss cancels the timer.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.aibrush.utils.DeviceDidUtil;
import zalvotia.net.cn.aibrush.utils.MyCountTimer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.zalvotia.greendaolib.db.DBHelper;

/**
 * 描述：查询蓝牙授权回复弹窗
 */

public class QueryDialog extends BaseDialog implements MyCountTimer.OnCountChangeListener{

    private Context context;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.iv_auth)
    ImageView ivAuth;

    private MyCountTimer myTimer;
    /**
     * Starting value of the countdown. It is handed to the timer in the constructor and shown as
     * the first text, so the label reads 16 before any tick arrives.
     */
    private int count = 16;

    public QueryDialog(@NonNull Context context) {
        super(context, false, null);
        this.context = context;

        // Created in the constructor rather than in onCreate, so dismiss can cancel it even if the
        // dialog was never created.
        myTimer = new MyCountTimer(count, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_query);
        setLayoutParams();
        // ButterKnife fills tvCountDown and ivAuth from the content view set above, so this must
        // precede every use of those fields below.
        ButterKnife.bind(this);

        tvCountDown.setText(context.getString(R.string.confirm_count_down, count));

        // Started only after the first text is set, so tick callbacks find a bound tvCountDown.
        myTimer.start();

        DBHelper.getInstance().findAppInfo();

        DeviceDidUtil.showImage(context, null, R.mipmap.center_conect_zalvotia, ivAuth);
    }

    @Override
    public void onCountChanged(int count) {
        // Uses the count passed by the timer, not the field, so the label follows each tick while
        // the field keeps its starting value.
        tvCountDown.setText(context.getString(R.string.confirm_count_down, count));
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling here stops further onCountChanged callbacks once the dialog is gone.
        myTimer.cancel();
    }
}

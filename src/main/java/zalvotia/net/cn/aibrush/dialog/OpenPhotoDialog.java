/*
 * Builds a dialog anchored to the bottom of the screen that offers camera, album and cancel
 * choices, inflating and wiring its layout in the constructor rather than in onCreate. Each choice
 * calls the matching DialogListener method and then dismisses. show reapplies the bottom placement
 * and uses mShow to skip calls while the dialog is already showing, and dismiss clears that flag.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 *@Description: 头像编辑dialog
 */
public class OpenPhotoDialog extends Dialog {

    private View mDialogView;
    /**
     * Cleared only in dismiss. Back-key cancels still clear it, because Dialog.cancel calls
     * dismiss.
     */
    private boolean mShow = false;

    public interface DialogListener {

        /**
         * 取消按钮点击时回调
         * @param view
         */
        void onCancelListener(View view);

        /**
         * 打开照相机按钮点击时回调
         * @param view
         */
        void onOpenCameraListener(View view);

        /**
         * 打开相册点击时回调
         * @param view
         */
        void onOpenPhotoListener(View view);

    }

    private DialogListener mDialogListener;
    private Context mContext;
    private TextView mTvCancel;
    private TextView mTvOpenPhoto;
    private TextView mTvOpenCamera;

    public OpenPhotoDialog(@NonNull Context context, DialogListener dialogListener) {
        // Empty strings keep the layout's own labels, because initData skips empty text.
        this(context, dialogListener, "", "", "");

    }

    public OpenPhotoDialog(@NonNull Context context, DialogListener dialogListener, String cameraText, String photoText, String cancelText) {
        super(context, R.style.myDialog);

        mContext = context;
        mDialogListener = dialogListener;

        mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_photo_data, null);
        init(cameraText, photoText, cancelText);

    }

    private void init(String cameraText, String photoText, String cancelText) {
        mTvCancel = mDialogView.findViewById(R.id.tv_dialog_photo_cancel);
        mTvOpenPhoto = mDialogView.findViewById(R.id.tv_dialog_photo_open_photo);
        mTvOpenCamera = mDialogView.findViewById(R.id.tv_dialog_photo_open_camera);

        // Sets a transparent background so only the layout's drawing shows, and applies a window
        // animation style used when showing and hiding.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(R.style.BottomDialogAnimation);

        setContentView(mDialogView);

        // Lets the back key close the dialog without any DialogListener call.
        setCancelable(true);

        initData(cameraText, photoText, cancelText);

        // With a null listener no click handlers are set, so the three choices do nothing when
        // tapped.
        if (mDialogListener == null) {
            return;
        }

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogListener != null) {
                    mDialogListener.onCancelListener(v);
                }

                dismiss();
            }
        });

        mTvOpenPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogListener != null) {
                    mDialogListener.onOpenPhotoListener(v);
                }

                dismiss();
            }
        });

        mTvOpenCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogListener != null) {
                    mDialogListener.onOpenCameraListener(v);
                }

                dismiss();
            }
        });

    }

    @Override
    public void show() {
        if (!mShow) {
            Window window = this.getWindow();
            if (window != null) {
                // Gravity and offset are reapplied on every show, and with bottom gravity y = 10
                // raises the dialog that many pixels off the bottom edge.
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.y = 10;
                window.setAttributes(lp);
            }

            mShow = true;
            super.show();
        }
    }

    @Override
    public void dismiss() {
        mShow = false;
        super.dismiss();
    }

    public void initData(String cameraText, String photoText, String cancelText) {

        // Null or empty text keeps the current label. Because the views already exist, calling
        // this public method later relabels them at once.
        if (cancelText != null && !cancelText.equals("")) {
            mTvCancel.setText(cancelText);
        }

        if (photoText != null && !photoText.equals("")) {
            mTvOpenPhoto.setText(photoText);
        }

        if (cameraText != null && !cameraText.equals("")) {
            mTvOpenCamera.setText(cameraText);
        }

    }

}

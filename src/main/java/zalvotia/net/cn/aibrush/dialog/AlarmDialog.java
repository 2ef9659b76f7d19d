/*
 * Dialog that lets the user pick an hour and minute, pre-selected from an "HH:MM"-style string,
 * and reports the choice to a listener. onCreate sets the layout, binds views and string arrays
 * through ButterKnife, then labels the buttons and positions both pickers. On OK, click joins the
 * two pickers' displayed text with a colon and returns it with the position given to the
 * constructor.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;
import zalvotia.net.cn.aibrush.utils.Config;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

public class AlarmDialog extends BaseDialog {

    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.picker_hour)
    NumberPickerView pickerHour;
    @BindView(R.id.picker_minute)
    NumberPickerView pickerMinute;
    @BindArray(R.array.hour_display)
    String[] hourArr;
    @BindArray(R.array.minute_display)
    String[] minuteArr;


    /**
     * Both buttons close the dialog; only OK notifies the listener, so cancel leaves the caller's
     * time unchanged.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    void click(View v) {
        dismiss();
        if (v.getId() == R.id.btn_ok) {
            String hour = pickerHour.getContentByCurrValue();
            String minute = pickerMinute.getContentByCurrValue();
            // position is not used here; it is passed back so the caller knows which entry the new
            // time belongs to.
            listener.onTimeSet(hour + ":" + minute, position);
        }
    }

    private int position;
    private String time;

    private OnTimeSetListener listener;

    public AlarmDialog(@NonNull Context context, String time, int position, OnTimeSetListener listener) {
        super(context, false, null);
        this.time = time;
        this.position = position;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alarm);
        setLayoutParams();
        // Binding must come after setContentView, since the generated binding looks views up from
        // the window's decor view, and before setValue, which reads the pickers and the bound
        // arrays.
        ButterKnife.bind(this);
        initViews();
        setValue();
    }

    private void initViews() {
        btnOk.setText(R.string.set_mode_ok);
        btnCancel.setText(R.string.home_cancel);
    }

    private void setValue() {
        // time must contain a colon; otherwise times[1] throws ArrayIndexOutOfBoundsException.
        String[] times = time.split(":");
        pickerHour.setMaxValue(23);
        pickerHour.setMinValue(0);
        // The hour picker spans 0 to 23, so the index Config.indexOf finds for the hour text in
        // hourArr is used as the picker value.
        pickerHour.setValue(Config.indexOf(hourArr, times[0]));
        pickerMinute.setMaxValue(59);
        pickerMinute.setMinValue(0);
        pickerMinute.setValue(Config.indexOf(minuteArr, times[1]));
    }

    public interface OnTimeSetListener {
        void onTimeSet(String time, int position);
    }
}

/*
 * Shows a one-column wheel picker for gender, height or weight, selected by the integer "type"
 * extra (1, 2 or 3). onCreate reads the current profile from StepManager, and setupPicker fills
 * the wheel and preselects the profile's value; onSelect keeps selectedValue in step with the
 * wheel. On confirm the value goes back both as the "data" result extra and through the static
 * ResultListener, if one is registered. Any other type closes the screen at once.
 */
package com.belrebex.pedometer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.widget.timepicker.PickerView;
import com.belrebex.pedometer.data.StepManager;
import com.belrebex.pedometer.model.PedometerProfile;

import java.util.ArrayList;
import java.util.List;

public class PickerActivity extends Activity implements PickerView.PickerSelectListener {

    /**
     * Height options as strings from 60 to 230 inclusive, 171 entries, filled once by the static
     * block below.
     */
    private static List<String> heightList = new ArrayList<>();
    private static List<String> genderList = new ArrayList<String>(){
        {
            add("男");
            add("女");
        }
    };
    /**
     * Weight options as strings from 25 to 205 inclusive, 181 entries.
     */
    private static List<String> weightList = new ArrayList<>();

    static {
        for (int i = 60; i<=230;i++) {
            heightList.add(Integer.toString(i));
        }
        for (int i = 25; i<=205; i++) {
            weightList.add(Integer.toString(i));
        }
    }

    @BindView(R.id.pickerview)
    PickerView pickerView;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private PedometerProfile profile;
    private String selectedValue;

    /**
     * Static, so it is shared by every instance: the last listener passed to startActivity is the
     * one used, and onDestroy resets it to null.
     */
    private static ResultListener resultListener;
    private int pickerType;

    /**
     * The type doubles as the request code, so the caller can tell by requestCode which field came
     * back.
     */
    public static void startActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, type);
    }

    /**
     * Same launch as above, plus a listener that confirm calls with the picked string and the
     * type.
     */
    public static void startActivity(Activity activity, int type, ResultListener listener) {
        Intent intent = new Intent(activity, PickerActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, type);
        resultListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);
        ButterKnife.bind(this);

        profile = StepManager.getInstance().getProfile();
        // Without the extra this is -1, which reaches the default branch and closes the screen.
        pickerType = getIntent().getIntExtra("type", -1);
        setupPicker(pickerType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resultListener = null;
    }

    private void setupPicker(int type) {
        pickerView.setOnSelectListener(this);
        switch (type) {
            case 1:
                tvTitle.setText(getString(R.string.gender));
                pickerView.setData(genderList);
                String sexDes = profile.getSexDes();
                // While the profile holds this text, the wheel starts on the first gender and
                // selectedValue matches it.
                if (!sexDes.equals("未设置")) {
                    pickerView.setSelected(sexDes);
                    selectedValue = sexDes;
                } else {
                    pickerView.setSelected(genderList.get(0));
                    selectedValue = genderList.get(0);
                }
                break;
            case 2:
                tvTitle.setText(getString(R.string.height));
                pickerView.setData(heightList);
                // The number becomes the preselected string, e.g. a height of 170 selects the
                // entry "170".
                pickerView.setSelected(String.valueOf(profile.getHeight()));
                selectedValue = String.valueOf(profile.getHeight());
                break;
            case 3:
                tvTitle.setText(getString(R.string.weight));
                pickerView.setData(weightList);
                pickerView.setSelected(String.valueOf(profile.getWeight()));
                selectedValue = String.valueOf(profile.getWeight());
                break;
            default:
                close();
                break;
        }
    }

    @OnClick(R.id.btn_cancel)
    void cancel() {
        close();
    }

    /**
     * selectedValue keeps the value setupPicker preset unless the wheel moved, so confirming
     * without scrolling returns the profile's current value.
     */
    @OnClick(R.id.btn_confirm)
    void confirm() {
        Intent intent = new Intent();
        intent.putExtra("data", selectedValue);
        setResult(RESULT_OK, intent);
        if(resultListener != null) {
            resultListener.onPicked(selectedValue, pickerType);
        }
        close();
    }

    /**
     * All exits go through here so the fade transition is applied after finish.
     */
    private void close() {
        finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }


    @Override
    public void onSelect(PickerView view, int position, String value) {
        this.selectedValue = value;
    }

    public interface ResultListener {
        void onPicked(String selectValue, int type);
    }
}

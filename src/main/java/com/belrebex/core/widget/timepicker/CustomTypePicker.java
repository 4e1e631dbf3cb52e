/*
 * Shows a titled wheel of strings and reports the selected string on confirm. The item list, the
 * selection and the two text sizes are all forwarded to the one PickerView it holds.
 */
package com.belrebex.core.widget.timepicker;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;

import java.util.List;

/**
 * One column of text items with a title. Confirm reports the selected item; the host wires the
 * cancel button (cancel_tv).
 */
public class CustomTypePicker extends RelativeLayout {

    public interface OnTypeSelectListener {
        void onTypeSelected(String type);
    }

    private final TextView titleView;
    private final PickerView typePicker;
    private OnTypeSelectListener listener;
    /**
     * Both sizes are stored so either setter can pass the pair. The defaults equal the picker's
     * own defaults of 18 and 14.
     */
    private float firstTextSize = 18;
    private float secondTextSize = 14;

    public CustomTypePicker(Context context, List<String> items) {
        super(context);
        View view = inflate(context, R.layout.custom_type_picker, this);
        titleView = (TextView) view.findViewById(R.id.title_date_tv);
        typePicker = (PickerView) view.findViewById(R.id.type_pickview);
        typePicker.setData(items);
        view.findViewById(R.id.confirm_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no items the picker's selection is null, and confirm reports nothing.
                if (listener != null && typePicker.getSelectedItem() != null) {
                    listener.onTypeSelected(typePicker.getSelectedItem());
                }
            }
        });
    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * This also moves the selection back to the first item.
     */
    public void setItems(List<String> items) {
        typePicker.setData(items);
    }

    public void setSelectedValue(String value) {
        // A value not in the list leaves the selection as it was.
        typePicker.setSelected(value);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Text size (sp) of the selected item. */
    public void setFirstTextSize(float size) {
        firstTextSize = size;
        typePicker.setTextSizes(firstTextSize, secondTextSize);
    }

    /** Text size (sp) of the other items. */
    public void setSecondTextSize(float size) {
        secondTextSize = size;
        typePicker.setTextSizes(firstTextSize, secondTextSize);
    }
}

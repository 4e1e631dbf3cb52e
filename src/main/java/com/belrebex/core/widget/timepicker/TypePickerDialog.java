/*
 * Presents a CustomTypePicker list in a dialog and reports the chosen string to an
 * OnTypeSelectListener. Items and an initial value can be passed to the constructors; onCreate
 * hands them to the picker when it builds it during the first show(). The setters for items,
 * selection, title and text sizes need that picker and throw otherwise, so they may be called only
 * after show(). Choosing an entry dismisses the dialog, remembers the value and notifies the
 * listener; cancel only dismisses.
 */
package com.belrebex.core.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belrebex.base.R;

import java.util.List;

public class TypePickerDialog extends Dialog {
	private CustomTypePicker typePicker;
	private OnTypeSelectListener listener;
	private List<String> items;
	private String selectedValue;

	public TypePickerDialog(Context context, OnTypeSelectListener listener) {
		super(context, R.style.share_dialog);
		this.listener = listener;
	}

	public TypePickerDialog(Context context, List<String> items, OnTypeSelectListener listener) {
		super(context, R.style.share_dialog);
		this.listener = listener;
		this.items = items;
	}

	public TypePickerDialog(Context context, List<String> items, String selectedValue, OnTypeSelectListener listener) {
		super(context, R.style.share_dialog);
		this.listener = listener;
		this.items = items;
		this.selectedValue = selectedValue;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		typePicker = new CustomTypePicker(getContext(), items);
		// A null or empty initial value leaves the picker's own default selection in place.
		if (!TextUtils.isEmpty(selectedValue)) {
			typePicker.setSelectedValue(selectedValue);
		}
		typePicker.setLayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(typePicker);
		typePicker.setOnTypeSelectListener(DialogTypeSelectListener.create(this));
		typePicker.findViewById(R.id.cancel_tv)
				.setOnClickListener(TypeDialogCancelListener.create(this));
	}

	/**
	 * Dismisses before notifying, so the listener runs with the dialog already closed. The
	 * remembered value is applied again if onCreate builds a new picker.
	 */
	final void onItemSelected(String type) {
		TypePickerDialog.this.dismiss();
		selectedValue = type;
		if (listener != null) {
			listener.onTypeSelected(type);
		}
	}

	void onCancelClick(View v) {
		TypePickerDialog.this.dismiss();
	}

	public void setItems(List<String> items) {
		// typePicker stays null until onCreate, which runs on the first show(). Every setter below
		// uses the same guard.
		if (typePicker == null) {
			throw new RuntimeException("use this method after the method show()");
		}
		typePicker.setItems(items);
	}

	public void setSelectedValue(String value) {
		if (typePicker == null) {
			throw new RuntimeException("use this method after the method show()");
		}
		typePicker.setSelectedValue(value);
	}

	public void setTitle(String title) {
		if (typePicker == null) {
			throw new RuntimeException("use this method after the method show()");
		}
		typePicker.setTitle(title);
	}

	public void setFirstTextSize(float size) {
		if (typePicker == null) {
			throw new RuntimeException("use this method after the method show()");
		}
		typePicker.setFirstTextSize(size);
	}

	public void setSecondTextSize(float size) {
		if (typePicker == null) {
			throw new RuntimeException("use this method after the method show()");
		}
		typePicker.setSecondTextSize(size);
	}

	@Override
	public void show() {
		super.show();
		// Makes the picker visible again each time the dialog is shown.
		if (typePicker != null) {
			typePicker.setVisibility(View.VISIBLE);
		}
	}

	public interface OnTypeSelectListener {
		void onTypeSelected(String type);
	}
}

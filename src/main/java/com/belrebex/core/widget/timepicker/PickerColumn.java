/*
 * Fills one PickerView with the entries of a single column, chosen by an integer type: 1 for every
 * day of the current year, 2 for hours 00-23, and 3 for minutes 00-59. The column keeps a selected
 * index and reapplies it whenever its items are rebuilt. For the date type it also records the
 * month lengths of the year it last built.
 */
package com.belrebex.core.widget.timepicker;

import com.belrebex.base.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PickerColumn {
	private PickerView view;
	private List<String> items;
	private int type;//date，hour,minute
	private int selectedIndex = -1;
	private int[] daysPerMonth;

	public PickerColumn(PickerView view, int type) {
		this.view = view;
		// Type is checked before it is stored, so a value outside 1-3 throws and refreshItems
		// never runs with it.
		checkType(type);
		this.type = type;
		refreshItems();
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		view.setSelected(selectedIndex);
	}

	public void refreshItems() {
		switch (type) {
			case 1:
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				int year = calendar.get(Calendar.YEAR);
				items = buildDates(year);
				break;
			case 2:
				items = new ArrayList<>(24);
				for (int i = 0; i <= 23; i++) {
					items.add(String.format("%02d", i));
				}
				break;
			case 3:
				items = new ArrayList<>(60);
				for (int i = 0; i <= 59; i++) {
					items.add(String.format("%02d", i));
				}
				break;
		}
		view.setData(items);
		// -1 means nothing has been selected yet. Any other index survives the rebuild, so the
		// view keeps its position after refreshItems.
		if (selectedIndex != -1) {
			view.setSelected(selectedIndex);
		}
	}

	public int[] getDaysPerMonth() {
		if (type != 1) {
			return null;
		}
		return daysPerMonth;
	}

	private List<String> buildDates(int year) {
		boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
		int days = isLeapYear ? 366 : 365;
		List<String> dateList = new ArrayList<>(days);
		int[] daysPerMonth = new int[]{31, isLeapYear ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		this.daysPerMonth = daysPerMonth;
		for (int i = 0; i < daysPerMonth.length; i++) {
			int monthDays = daysPerMonth[i];
			for (int j = 1; j <= monthDays; j++) {
				// The month is not padded, so month index 2 with day 7 gives 3, the month suffix,
				// 07 and the day suffix.
				final String elem = (i + 1) + view.getContext().getString(R.string.month)
						+ String.format("%02d", j)
						+ view.getContext().getString(R.string.day);
				dateList.add(elem);
			}
		}
		return dateList;
	}

	private void checkType(int type) {
		if (type < 1 || type > 3) {
			throw new IllegalArgumentException("The value of type is between 1 to 3!");
		}
	}

	public void updateDate(int year, String selectedDate) {
		if (type == 1) {
			view.setData(buildDates(year));
			view.setSelected(selectedDate);
		}
	}
}

/*
 * Models one seven-day week for display, with a date label and weekday name per day, the position
 * of today and a navigated day position. A start calendar is the single source: init derives the
 * year, start and end times, week-of-year and day labels from it. previousWeek, nextWeek and
 * navigateToTime move that start and rerun init. init must run first, because the start and the
 * day array are only built there.
 */
package com.belrebex.qoffice.biz.workbench.model;

import com.belrebex.component.util.time.TimeUtils;

import java.security.InvalidParameterException;
import java.util.Calendar;

public class WorkbenchWeek {
	private Calendar mStartCalendar;
	private long startTime;
	private long endTime;
	private WeekDay[] mWeekDays;
	private int weekOfYear;
	private int year;
	private boolean isCurrentWeek;
	/**
	 * -1 means no day of the shown week is today, or that no day has been navigated to yet.
	 */
	private int todayPosition = -1;
	private int navigatePosition = -1;
	private static final String[] sWeeks = new String[] { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	public void init() {
		if (mStartCalendar == null) {
			mStartCalendar = TimeUtils.getCurrentWeekStart();
		}
		year = mStartCalendar.get(Calendar.YEAR);
		startTime = mStartCalendar.getTimeInMillis();
		Calendar endCalendar = (Calendar) mStartCalendar.clone();
		// The end is six days after the start at the same clock time, not the end of the last day.
		endCalendar.add(Calendar.DAY_OF_MONTH, 6);
		endTime = endCalendar.getTimeInMillis();
		weekOfYear = getWeekOfYear(mStartCalendar);
		isCurrentWeek = false;
		Calendar calendar = (Calendar) mStartCalendar.clone();
		WeekDay day;
		mWeekDays = new WeekDay[7];
		String date;
		for (int i = 0; i < 7; i++) {
			date = "" + calendar.get(Calendar.DAY_OF_MONTH);
			// For example, 1 March gets the label "3月", since MONTH counts January as 0.
			if (date.equals("1")) {
				// 每月一号显示月份
				date = (calendar.get(Calendar.MONTH) + 1) + "月";
			}
			// Names come from sWeeks by loop index, so the labels match only when the start is a
			// Monday.
			day = new WeekDay(date, sWeeks[i]);
			mWeekDays[i] = day;
			if(TimeUtils.isToday(calendar)) {
				day.setToday(true);
				isCurrentWeek = true;
				todayPosition = i;
			}
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	public void previousWeek() {
		mStartCalendar.add(Calendar.DAY_OF_MONTH, -7);
		// Reset before init, because init only sets todayPosition when it finds today and never
		// clears it.
		todayPosition = -1;
		init();
	}

	public void nextWeek() {
		mStartCalendar.add(Calendar.DAY_OF_MONTH, 7);
		todayPosition = -1;
		init();
	}

	public void navigateToTime(long time) {
		Calendar calendar = TimeUtils.getCalendar();
		calendar.setTimeInMillis(time);
		// The Monday of the time's week is compared with the start, so the year is taken into
		// account. From week 10 to a time in week 12, the start moves 14 days forward.
		Calendar weekStart = (Calendar) calendar.clone();
		weekStart.add(Calendar.DAY_OF_MONTH, -getWeekDay(weekStart));
		// Dividing by a week as a double and rounding absorbs DST hours and clock-time
		// differences: 14 days minus one hour is 1206000000 ms, or 1.994 weeks, which rounds to 2.
		int diff = (int) Math.round((weekStart.getTimeInMillis() - mStartCalendar.getTimeInMillis())
				/ (7 * 24 * 60 * 60 * 1000.0));
		if (diff != 0) {
			mStartCalendar.add(Calendar.DAY_OF_MONTH, diff * 7);
			todayPosition = -1;
			init();
		}
		// Set even when the week did not move; it is the day of time within the week, 0 to 6.
		this.navigatePosition = getWeekDay(calendar);
	}

	// 周一为0，周日为6
	private int getWeekDay(Calendar calendar) {
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 2 gives Monday 0 up to
		// Saturday 5 and Sunday -1, which is mapped to 6.
		int day = calendar.get(Calendar.DAY_OF_WEEK) - 2;
		return day == -1 ? 6 : day;
	}

	private int getWeekOfYear(Calendar calendar) {

		Calendar cal = (Calendar) calendar.clone();
		// 当前日期是一年中的第几天
		int day_of_year = cal.get(Calendar.DAY_OF_YEAR);
		// 将cal设置成一年中的第一天
		cal.set(Calendar.MONTH, Calendar.JANUARY);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// 第一天是星期几
		int day_of_week1 = getWeekDay(cal);
		
		
		int i = 0;
		if (day_of_week1 != 0) {
			// i is the number of days before the first Monday of the calendar's year.
			i = 7 - day_of_week1;
		}
		
		int temp = day_of_year - i;
		// This is the ceiling of temp/7, so days before that first Monday fall in week 0. With 1
		// January a Wednesday, i is 5, so 5 January gives week 0, 6 January week 1 and 13 January
		// week 2.
		if (temp % 7 == 0) {
			return temp / 7 ;
		} else {
			return temp / 7 + 1;
		}
	}

	public Calendar getStartCalendar() {
		// Returns a copy, so callers cannot shift the week's start.
		return (Calendar) mStartCalendar.clone();
	}

	public String getDate(int position) {
		return getWeekDay(position).getDate();
	}

	public String getWeek(int position) {
		return getWeekDay(position).getWeek();
	}

	public boolean isToday(int position) {
		return getWeekDay(position).isToday();
	}

	private WeekDay getWeekDay(int position) {
		// The range is checked before the init state, so a bad position throws
		// InvalidParameterException even before init has run.
		if (position < 0 || position > 6) {
			throw new InvalidParameterException("position must 0 to 6");
		}
		if (mWeekDays == null) {
			throw new RuntimeException("please first invoke init method");
		}
		return mWeekDays[position];
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public WeekDay[] getWeekDays() {
		return mWeekDays;
	}

	public void setWeekDays(WeekDay[] mWeekDays) {
		this.mWeekDays = mWeekDays;
	}

	public int getWeekOfYear() {
		return weekOfYear;
	}

	public void setWeekOfYear(int weekOfYear) {
		this.weekOfYear = weekOfYear;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public boolean isCurrentWeek() {
		return isCurrentWeek;
	}

	public void setCurrentWeek(boolean isCurrentWeek) {
		this.isCurrentWeek = isCurrentWeek;
	}

	public void setTodayPosition(int todayPosition) {
		this.todayPosition = todayPosition;
	}

	public int getTodayPosition() {
		return todayPosition;
	}

	public int getNavigatePosition() {
		return navigatePosition;
	}

	public void setNavigatePosition(int navigatePosition) {
		this.navigatePosition = navigatePosition;
	}

	class WeekDay {
		private String date;
		private String week;
		private boolean isToday;

		public WeekDay(String date, String week) {
			this.date = date;
			this.week = week;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getWeek() {
			return week;
		}

		public void setWeek(String week) {
			this.week = week;
		}

		public boolean isToday() {
			return isToday;
		}

		public void setToday(boolean isToday) {
			this.isToday = isToday;
		}
	}
}

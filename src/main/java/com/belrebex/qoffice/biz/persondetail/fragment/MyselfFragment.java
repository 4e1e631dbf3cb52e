/*
 * Builds a read-only vertical list of one person's own contact details from the UserVo records
 * given to setUsers before the view is created. onCreateView creates a fresh LinearLayout, fills
 * it through addContactItems and ends it with a 30 dp spacer. Rows are grouped by kind, not by
 * record: the first name found, then distinct e-mails, then distinct home phones, then each
 * record's JSON custom fields. Last, addOrgItems adds one block per record that has organisation
 * data. addOrgItems also sets the orgId that getOrgId returns, so that value exists only after the
 * view has been built from a non-empty list.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.TextHelper;
import com.belrebex.qoffice.biz.contacts.LongCopyAction;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.persondetail.helper.PersonDetailHelper;
import com.belrebex.uban.R;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MyselfFragment extends Fragment {
	/**
	 * Root of the returned view. It is built here rather than inflated, and every row and spacer
	 * is appended to it in call order.
	 */
	private LinearLayout container;
	/**
	 * Set by the host and may be null or empty, in which case the view holds only the bottom
	 * spacer. Null elements are skipped in every pass.
	 */
	private List<UserVo> users;
	/**
	 * Stays 0 until addOrgItems runs. It then holds the orgId of the last non-null record, even
	 * one whose organisation fields are all empty.
	 */
	private long orgId;

	public MyselfFragment() {

	}

	public static MyselfFragment newInstance() {
		MyselfFragment fragment = new MyselfFragment();
		return fragment;
	}

	public void setUsers(List<UserVo> users) {
		this.users = users;
	}

	public List<UserVo> getUsers() {
		return users;
	}

	public long getOrgId() {
		return orgId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The parent passed in is not used as the root, and rows are inflated with a null root
		// too, so the inflater ignores the layout params on each item layout's root.
		this.container = new LinearLayout(getActivity());
		this.container.setOrientation(LinearLayout.VERTICAL);

		addContactItems(inflater);

		//底部添加空格
		android.view.View spacer = PersonDetailHelper.createSpacer(getActivity(), DensityUtil.dp2Px(getActivity(), 30));
		this.container.addView(spacer);
		return this.container;
	}

	private void addContactItems(LayoutInflater inflater) {
		// Tracks addresses already shown across all records, so the same address on two records
		// gives one row. Matching is exact string equality, so a difference in case or spacing
		// gives a second row.
		Set<String> email = new HashSet<>();

		if (users != null && users.size() > 0) {

			// Turns on at the first non-blank name, so later records' names are never shown even
			// if they differ.
			boolean add = false;

			// name is shown only once, e-mails once per distinct address
			for (int i = 0; i < users.size(); i++) {
				UserVo con = users.get(i);
				if (con != null) {
					if (!TextHelper.isBlankOrNull(con.name)) {
						if (!add) {
							add = true;
							View view = inflater.inflate(R.layout.myself_item, null);
							TextView tvphone = (TextView) view.findViewById(R.id.tv_phone);
							TextView tvphonenumber = (TextView) view.findViewById(R.id.phone_number);
							tvphone.setText(getString(com.belrebex.base.R.string.name));
							tvphonenumber.setText(con.name);
							container.addView(view);
						}
					}
					if (!TextHelper.isBlankOrNull(con.email)) {
						if (!email.contains(con.email)) {
							email.add(con.email);
							View view = inflater.inflate(R.layout.myself_item, null);
							TextView tvphone = (TextView) view.findViewById(R.id.tv_phone);
							TextView tvphonenumber = (TextView) view.findViewById(R.id.phone_number);
							tvphone.setText(getString(com.belrebex.base.R.string.email_name));
							tvphonenumber.setText(con.email);
							container.addView(view);
							// E-mail rows show the divider; the name row keeps whatever the item
							// layout sets by default.
							view.findViewById(com.belrebex.base.R.id.divider).setVisibility(View.VISIBLE);
						}
					}
				}
			}


			// A separate pass over all records, so home phones appear only after every name and
			// e-mail row. Duplicates are dropped the same way as e-mails.
			Set<String> homePhone = new HashSet<>();

			for (int i = 0; i < users.size(); i++) {
				UserVo attr = users.get(i);
				if (attr != null) {
					if (!TextHelper.isBlankOrNull(attr.homePhone)) {
						if (!homePhone.contains(attr.homePhone)) {
							homePhone.add(attr.homePhone);
							View view = inflater.inflate(R.layout.myself_item, null);

							TextView tvphone = (TextView) view.findViewById(R.id.tv_phone);
							TextView tvphonenumber = (TextView) view.findViewById(R.id.phone_number);

							tvphone.setText(getString(com.belrebex.base.R.string.phonenumber2_a));
							tvphonenumber.setText(attr.homePhone);
							container.addView(view);
							view.findViewById(com.belrebex.base.R.id.divider).setVisibility(View.VISIBLE);
						}
					}
				}
			}

			// custom fields are stored as a JSON object of label -> value
			for (int i = 0; i < users.size(); i++) {
				UserVo vo = users.get(i);
				if (vo != null) {
					if (!TextHelper.isBlankOrNull(vo.customField)) {
						try {
							Gson gson = new Gson();
							// The TreeMap orders the rows by label in natural string order, so
							// labels "b" then "a" in the JSON show as a, then b.
							TreeMap<String, String> s = gson.fromJson(vo.customField, new TypeToken<TreeMap<String, String>>(){}.getType());
							if (s != null && s.size() > 0) {
								// Each record with at least one custom field gets its own 10 dp
								// gap before its block.
								android.view.View spacer = PersonDetailHelper.createSpacer(getActivity(), DensityUtil.dp2Px(getActivity(), 10));
								container.addView(spacer);
								Set<Map.Entry<String, String>> es = s.entrySet();
								for (Map.Entry<String, String> e : es) {
									View view = inflater.inflate(R.layout.myself_item, null);

									TextView tvphone = (TextView) view.findViewById(R.id.tv_phone);
									TextView tvphonenumber = (TextView) view.
											findViewById(R.id.phone_number);
									tvphone.setText(e.getKey());
									tvphonenumber.setText(PersonDetailHelper.escapeString(e.getValue()));
									container.addView(view);
									view.findViewById(com.belrebex.base.R.id.divider).setVisibility(View.VISIBLE);
									// isDigitsOnly returns true for an empty string, so the
									// isEmpty test is what gives empty values the listener. Copy
									// on long-press is added for "" or "A-12", but not for an
									// all-digit value such as "12345".
									if (TextUtils.isEmpty(e.getValue()) || !TextUtils.isDigitsOnly(e.getValue())) {
										view.setOnLongClickListener(new LongCopyAction(tvphonenumber, getActivity()));
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Runs only inside the non-empty check, which addOrgItems relies on because it reads
			// users without a null test.
			addOrgItems(inflater);
		}
	}

	/**
	 * Adds one block per non-null record that has at least one organisation field. Each block
	 * starts with a 10 dp spacer, and its rows always come in this order: department, title, two
	 * work phones, two short numbers, fax.
	 */
	private void addOrgItems(LayoutInflater inflater) {
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i) != null) {
				// Assigned before the empty-field check, so records that add no rows still
				// overwrite orgId.
				orgId = users.get(i).orgId;
				UserVo vo = users.get(i);
				if (TextUtils.isEmpty(vo.departName) &&
						TextUtils.isEmpty(vo.title) &&
						TextUtils.isEmpty(vo.workPhone) &&
						TextUtils.isEmpty(vo.workPhone2) &&
						TextUtils.isEmpty(vo.shortNum) &&
						TextUtils.isEmpty(vo.shortNum2) &&
						TextUtils.isEmpty(vo.fax)) {
					continue;
				}
				android.view.View spacer = PersonDetailHelper.createSpacer(getActivity(), DensityUtil.dp2Px(getActivity(), 10));
				container.addView(spacer);
				// the divider is shown on every item after the first one
				boolean add = false;
				if (!TextUtils.isEmpty(vo.departName)) {
					View view = inflater.inflate(R.layout.myself_item, null);
					TextView tvphone = (TextView) view.findViewById(R.id.tv_phone);
					TextView tvphonenumber = (TextView) view.findViewById(R.id.phone_number);
					tvphone.setText(getString(com.belrebex.base.R.string.department));
					tvphonenumber.setText(vo.departName);
					// Department, title, short numbers and fax get copy on long-press; the two
					// work-phone rows do not.
					view.setOnLongClickListener(new LongCopyAction(tvphonenumber, getActivity()));
					container.addView(view);
					add = true;
				}
				if (!TextUtils.isEmpty(vo.title)) {
					View view = inflater.inflate(R.layout.myself_item, null);
					TextView tvphone = (TextView) view.findViewById(R.id.tv_phone);
					TextView tvphonenumber = (TextView) view.findViewById(R.id.phone_number);
					tvphone.setText(getString(com.belrebex.base.R.string.department_title));
					tvphonenumber.setText(vo.title);
					view.setOnLongClickListener(new LongCopyAction(tvphonenumber, getActivity()));
					container.addView(view);
					// For example, a record with only title and fax shows the title row without a
					// divider and the fax row with one.
					if (add) {
						view.findViewById(com.belrebex.base.R.id.divider).setVisibility(View.VISIBLE);
					}
					add = true;
				}

				if (!TextUtils.isEmpty(vo.workPhone)) {

					View view = inflater.inflate(R.layout.myself_item, null);
					TextView tvphone = (TextView) view.findViewById(R.id.tv_phone);
					TextView tvphonenumber = (TextView) view.findViewById(R.id.phone_number);
					tvphone.setText(getString(com.belrebex.base.R.string.fixed_phone));
					tvphonenumber.setText(vo.workPhone);
					container.addView(view);
					if (add) {
						view.findViewById(com.belrebex.base.R.id.divider).setVisibility(View.VISIBLE);
					}
					add = true;
				}

				if (!TextUtils.isEmpty(vo.workPhone2)) {

					View view = inflater.inflate(R.layout.myself_item, null);
					TextView tvphone = (TextView) view.findViewById(R.id.tv_phone);
					TextView tvphonenumber = (TextView) view.findViewById(R.id.phone_number);
					tvphone.setText(getString(com.belrebex.base.R.string.fixed_phone2));
					tvphonenumber.setText(vo.workPhone2);
					container.addView(view);
					if (add) {
						view.findViewById(com.belrebex.base.R.id.divider).setVisibility(View.VISIBLE);
					}
					add = true;
				}

				if (!TextUtils.isEmpty(vo.shortNum)) {

					View view = inflater.inflate(R.layout.myself_item, null);
					TextView tvphone = (TextView) view.findViewById(R.id.tv_phone);
					TextView tvphonenumber = (TextView) view.findViewById(R.id.phone_number);
					tvphone.setText(getString(com.belrebex.base.R.string.short_num));
					tvphonenumber.setText(vo.shortNum);
					view.setOnLongClickListener(new LongCopyAction(tvphonenumber, getActivity()));
					container.addView(view);
					if (add) {
						view.findViewById(com.belrebex.base.R.id.divider).setVisibility(View.VISIBLE);
					}
					add = true;
				}

				if (!TextUtils.isEmpty(vo.shortNum2)) {

					View view = inflater.inflate(R.layout.myself_item, null);
					TextView tvphone = (TextView) view.findViewById(R.id.tv_phone);
					TextView tvphonenumber = (TextView) view.findViewById(R.id.phone_number);
					tvphone.setText(getString(com.belrebex.base.R.string.short_num2));
					tvphonenumber.setText(vo.shortNum2);
					view.setOnLongClickListener(new LongCopyAction(tvphonenumber, getActivity()));
					container.addView(view);
					if (add) {
						view.findViewById(com.belrebex.base.R.id.divider).setVisibility(View.VISIBLE);
					}
					add = true;
				}

				if (!TextUtils.isEmpty(vo.fax)) {

					View view = inflater.inflate(R.layout.myself_item, null);
					TextView tvphone = (TextView) view.findViewById(R.id.tv_phone);
					TextView tvphonenumber = (TextView) view.findViewById(R.id.phone_number);
					tvphone.setText(getString(com.belrebex.base.R.string.fax));
					tvphonenumber.setText(vo.fax);
					view.setOnLongClickListener(new LongCopyAction(tvphonenumber, getActivity()));
					container.addView(view);
					if (add) {
						view.findViewById(com.belrebex.base.R.id.divider).setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

}

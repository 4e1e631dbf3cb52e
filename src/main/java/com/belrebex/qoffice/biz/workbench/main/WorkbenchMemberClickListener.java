/*
 * Ties one member and the TextView showing it to a click handler. On click it calls
 * WorkbenchFragment.selectMember with that TextView, that member and the clicked view. Each member
 * view needs its own instance, since the member is fixed at creation.
 */
package com.belrebex.qoffice.biz.workbench.main;

import android.view.View;
import android.widget.TextView;

import com.belrebex.qoffice.biz.workbench.model.MemberVo;

final class WorkbenchMemberClickListener implements View.OnClickListener {

	private final WorkbenchFragment fragment;
	private final TextView          textView;
	private final MemberVo          member;

	private WorkbenchMemberClickListener(WorkbenchFragment fragment, TextView textView, MemberVo member) {
		this.fragment = fragment;
		this.textView = textView;
		this.member = member;
	}

	public static View.OnClickListener create(WorkbenchFragment fragment, TextView textView, MemberVo member) {
		return new WorkbenchMemberClickListener(fragment, textView, member);
	}

	@Override
	public void onClick(View view) {
		fragment.selectMember(textView, member, view);
	}
}

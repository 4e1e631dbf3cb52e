/*
 * A dial-pad screen that keeps the number being typed in the phoneNumber buffer and searches call
 * records by it. Grid taps append digits, the delete icon trims the last digit and record taps
 * replace the whole number. After each change the edit text is set from the buffer and the
 * presenter is asked to search with it. Results come back through showRecord and are kept only if
 * their key still equals the buffer. The call icon turns the buffer into a PhoneMemberVo, using
 * the matching record if one exists, opens PhoneSelectActivity and closes this screen.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.fonticon.FontIconWidget;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.umeet.adapter.DialAdapter;
import com.belrebex.qoffice.biz.umeet.adapter.RecordAdapter;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.router.model.SNSearchItem;
import com.belrebex.uban.R;

import java.util.List;

public class PhoneDailActivity extends SwipeBackActivity implements PhoneRecordSearchView {

    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.lv_record)
    ListView  lvRecord;

    @BindView(R.id.edt_phone_number)
    EditText         edtPhoneNumber;
    @BindView(R.id.gv_dial)
    GridView         gvDial;
    @BindView(R.id.fiw_call)
    FontIconWidget   fiwCall;
    @BindView(R.id.fi_delete)
    FontIcon         fiDelete;
    @BindView(com.belrebex.mail.R.id.title)
    TextView         title;
    private   Unbinder               unbinder;
    private   PhoneRecordSearchPresenter presenter;
    /**
     * Holds the typed number; it is the search key and the value matched in getSelectedItem.
     */
    private   StringBuilder          phoneNumber = new StringBuilder();
    /**
     * Last accepted result list; null until showRecord first accepts a result.
     */
    private   List<SNSearchItem>     searchItems;
    /**
     * Created on the first accepted result; before that the list has no adapter, so no record can
     * be tapped.
     */
    private   RecordAdapter          recordAdapter;
    private   DialAdapter            dialAdapter;


    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PhoneDailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial);
        // Views must be bound before gvDial and lvRecord are used below; the presenter is attached
        // before any search can be sent and detached in onDestroy.
        unbinder = ButterKnife.bind(this);
        presenter = new PhoneRecordSearchPresenter();
        presenter.attachView(this);
        dialAdapter = new DialAdapter(this);
        gvDial.setAdapter(dialAdapter);

        gvDial.setOnItemClickListener(this::onDialItemClick);
        lvRecord.setOnItemClickListener(this::onRecordItemClick);
    }

    /**
     * Appends the digit at the tapped grid position, e.g. buffer "13" plus a tap on "8" gives
     * "138", which is then searched.
     */
    final void onDialItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点入demo电话号码框中
        phoneNumber.append(dialAdapter.getDialAt(position));
        edtPhoneNumber.setText(phoneNumber.toString());
        presenter.searchRecords(phoneNumber.toString());
    }

    final void onRecordItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点入demo电话号码框中
        phoneNumber.setLength(0);
        phoneNumber.append(recordAdapter.getPhoneAt(position));
        edtPhoneNumber.setText(phoneNumber.toString());
        presenter.searchRecords(phoneNumber.toString());
    }


    @OnClick(R.id.back)
    public void back() {
        hideKeyBoard();
        finish();
    }

    @OnClick(R.id.fi_delete)
    public void deleteNumber() {
        // On an empty buffer nothing happens and no search is sent; otherwise "138" becomes "13"
        // and "13" is searched.
        if (phoneNumber.length() > 0) {
            phoneNumber.deleteCharAt(phoneNumber.length() - 1);
            edtPhoneNumber.setText(phoneNumber.toString());
            presenter.searchRecords(phoneNumber.toString());
        }
    }


    @OnClick(R.id.fiw_call)
    public void callByPhone() {
        // getSelectedItem always returns an item; for a typed number with no matching record it
        // has only the phone set.
        SNSearchItem item = getSelectedItem();
        PhoneMemberVo memberVo = new PhoneMemberVo();
        memberVo.setName(item.getName());
        memberVo.setPhone(item.getPhone());
        PhoneSelectActivity.startActivity(this, memberVo);
        finish();
    }

    /**
     * Scans the last accepted results for an exact phone match with the buffer, without stopping,
     * so the last match wins. With buffer "138" and results "13800" and "138", the "138" record is
     * returned. Without a match it builds a new item holding only the number.
     */
    public SNSearchItem getSelectedItem() {
        String selectKey = phoneNumber.toString();
        SNSearchItem memberVo = null;
        // no search result has arrived yet before the first input
        if (searchItems != null) {
            for (SNSearchItem item : searchItems) {
                if (item.getPhone().equals(selectKey)) {
                    memberVo = item;
                }
            }
        }
        if (memberVo == null) {
            memberVo = new SNSearchItem();
            memberVo.setPhone(selectKey);
        }
        return memberVo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter.detachView();
    }


    @Override
    public void showRecord(List<SNSearchItem> records, String key) {
        // Drops stale replies: if "13" is searched, then "138" is typed, a late reply for "13" no
        // longer equals the buffer and is ignored.
        if (key.equals(phoneNumber.toString())) {
            if (recordAdapter == null) {
                recordAdapter = new RecordAdapter(records, this, key);
            }
            searchItems = records;
            // The adapter is created once and then refreshed with each accepted list and key.
            recordAdapter.updateData(records, key);
            lvRecord.setAdapter(recordAdapter);
        }

    }

    @Override
    public void showError(String code) {
        // The error code string is shown as is.
        showToast(code);
    }

}

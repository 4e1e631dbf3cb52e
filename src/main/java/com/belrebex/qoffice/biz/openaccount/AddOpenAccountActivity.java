/*
 * Search screen for open accounts. Touching or editing the search box shows a keyword fragment in
 * aa_frame, and a search from the keyboard queries the open-account service, then swaps in a
 * result fragment. switchMode sets the mode and the fragment shown, and replaceFragment performs
 * the transactions. accountList holds the latest results and is exposed through getOpenAccountVo,
 * part of the OpenAccountSearchView contract.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.TextHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.openaccount.service.impl.OpenAccountService;
import com.belrebex.qoffice.biz.openaccount.view.OpenAccountSearchView;
import com.belrebex.qoffice.biz.openaccount.fragment.AddOpenAccountResultFragment;
import com.belrebex.qoffice.biz.openaccount.fragment.AddOpenAccountSearchFragment;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 用途：搜索页面
 */
public class AddOpenAccountActivity extends SwipeBackActivity implements OpenAccountSearchView {

    private View backView;
    private EditText searchEdit;
    /**
     * The most recent fragments switchMode created; they are kept so replaceFragment(null) can
     * remove them.
     */
    private AddOpenAccountSearchFragment searchFragment;
    private AddOpenAccountResultFragment resultFragment;
    private OpenAccountService openAccountService;
    private View deleteView;
    private View dividerView;

    /**
     * Null before any search, after a failed search, and after an empty-key search; otherwise the
     * list from the service.
     */
    private List<OpenAccountVo> accountList;

    /**
     * 0 matches neither MODE_SEARCH nor MODE_RESULT, so the initial switchMode(0) only records the
     * mode and leaves aa_frame empty.
     */
    private int mode = 0;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AddOpenAccountActivity.class));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addopenaccount);
        openAccountService = AppContext.getInstance().getOpenAccountService();
        initViews();
        switchMode(0);
    }

    private void initViews() {
        dividerView = findViewById(com.belrebex.base.R.id.divider);
        backView = findViewById(R.id.back);
        // Both the back and delete views route to onClick below.
        backView.setOnClickListener(this);
        deleteView = findViewById(com.belrebex.base.R.id.img_delete);
        deleteView.setOnClickListener(this);
        searchEdit = (EditText) findViewById(com.belrebex.base.R.id.et_search);
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN switches mode, so one touch gesture logs the event once.
                // Returning false lets the EditText still take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switchMode(MODE_SEARCH);
                    MobclickAgent.onEvent(AddOpenAccountActivity.this, "serviceaccount_search_input_click");
                }
                return false;
            }
        });
        searchEdit.setSingleLine(true);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every change, including the clear from the delete button, rebuilds the search
            // fragment for the new text, or empties the frame if the text is blank.
            @Override public void afterTextChanged(Editable s) {
                switchMode(MODE_SEARCH);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME search action or a hardware search key. The event can be
                // null for IME actions, hence the null check before getKeyCode.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH))) {
                    doSearch();
                    MobclickAgent.onEvent(AddOpenAccountActivity.this, "serviceaccount_search_searchbutton_click");
                }
                return false;
            }
        });
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                MobclickAgent.onEvent(AddOpenAccountActivity.this, "serviceaccount_search_cancel_click");
                break;
            case com.belrebex.base.R.id.img_delete:
                // Clearing the text fires afterTextChanged, which switches to search mode with
                // blank text and so removes the fragments.
                searchEdit.setText("");
                break;
        }
    }

    /**
     * Mode ids used by switchMode.
     */
    private static final int MODE_SEARCH = 1;
    private static final int MODE_RESULT = 2;

    /**
     * In search mode with text, each call builds a fresh search fragment carrying the current
     * keyword, so every keystroke replaces the previous one.
     */
    private void switchMode(int index) {
        mode = index;
        if (index == MODE_SEARCH) {
            if (!TextHelper.isBlankOrNull(searchEdit.getText().toString())) {
                // Full width and wrapped height. These params are never reset, even
                // after the frame is emptied.
                findViewById(R.id.aa_frame).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                dividerView.setVisibility(View.VISIBLE);
                searchFragment = AddOpenAccountSearchFragment.newInstance();
                searchFragment.setKeyword(searchEdit.getText().toString());
                replaceFragment(searchFragment);
            } else {
                // Blank text empties the frame instead of showing a search fragment with no
                // keyword.
                replaceFragment(null);
            }
        } else if (index == MODE_RESULT) {
            // The result view hides the divider; the search path makes it visible again.
            dividerView.setVisibility(View.GONE);
            resultFragment = AddOpenAccountResultFragment.newInstance();
            replaceFragment(resultFragment);
        }
    }

    /**
     * A non-null fragment replaces whatever is in aa_frame. Null removes the last search and
     * result fragments, each in its own transaction. commitAllowingStateLoss lets this run from
     * async callbacks after state is saved, at the cost that the change may not survive a restore.
     */
    public void replaceFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.aa_frame, fragment).commitAllowingStateLoss();
        } else {
            if (searchFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(searchFragment).commitAllowingStateLoss();
            }
            if (resultFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(resultFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override public String getKey() {
        // When the text is not blank per TextHelper, every plain space is removed, so "ab c"
        // becomes "abc". Otherwise the text is returned as typed.
        String key = searchEdit.getText().toString();
        if (!TextHelper.isBlankOrNull(key)) {
            key = key.replace(" ", "");
        }
        return key;
    }

    @Override public void doSearch() {
        String key = getKey();
        // A non-empty key shows the progress dialog, hides the keyboard, and calls the service
        // with the key and 0 as the second argument.
        if (key != null && key.length() != 0) {
            showProgressDialog();
            hideKeyBoard();
            openAccountService.searchOpenAccount(key, 0, new DataCallback<List<OpenAccountVo>>(this) {
                @Override public void onDataSuccess(List<OpenAccountVo> data) {
                    showResult(data);
                }

                // The base handler runs first. The list is then cleared so results show null
                // rather than the list from an earlier search.
                @Override public void onException(int errorCode, String error) {
                    super.onException(errorCode, error);
                    hideProgressDialog();
                    accountList = null;
                    switchMode(MODE_RESULT);
                }

                // Success path: the progress dialog is hidden before the mode switch, as on the
                // failure path, and the service's list is stored.
                public void showResult(List<OpenAccountVo> list) {
                    hideProgressDialog();
                    accountList = list;
                    switchMode(MODE_RESULT);
                }
            });
        } else {
            // Empty key: no request is sent, and the result fragment is shown with a null list.
            accountList = null;
            switchMode(MODE_RESULT);
        }
    }

    /**
     * Returns the field itself, which is null until a search succeeds.
     */
    @Override public List<OpenAccountVo> getOpenAccountVo() {
        return this.accountList;
    }
}

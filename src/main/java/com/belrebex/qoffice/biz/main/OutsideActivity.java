/*
 * Shows one main-screen tab on its own swipe-back screen. startActivity passes a tab flag, and
 * onCreate picks the fragment from it and adds it to the container in the common web view layout.
 */
package com.belrebex.qoffice.biz.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.belrebex.base.R;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.main.fragment.ContactsFragment;
import com.belrebex.qoffice.biz.workbench.main.WorkbenchFragment;

public class OutsideActivity extends SwipeBackActivity {

    /**
     * Flag 0 opens contacts; any other value opens the workbench.
     */
    public static void startActivity(Context from, int flag) {
        Intent intent = new Intent(from, OutsideActivity.class);
        intent.putExtra("tab", flag);
        from.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_activity);
        Intent intent = getIntent();

        // A missing extra defaults to 0, which gives the contacts tab.
        int tab = intent.getIntExtra("tab", 0);
        FragmentManager fragmentManager = getSupportFragmentManager();
        BaseFragment fragment;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (tab == 0) {
            // Both branches turn on the fragment's own back control.
            fragment = new ContactsFragment();
            ((ContactsFragment) fragment).setShowBackButton(true);
        } else {
            fragment = new WorkbenchFragment();
            ((WorkbenchFragment) fragment).setShowBack(true);
        }
        // The transaction is committed in onCreate with no back-stack entry.
        fragmentTransaction.add(R.id.common_webview_fragment, fragment);
        fragmentTransaction.commit();
    }

}

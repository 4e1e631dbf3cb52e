package com.belrebex.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's tab host: each tab shows a fragment, created when the tab is first chosen.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.belrebex.core;

import com.belrebex.skinlibrary.api.SkinHost;

/**
 * Activity that hosts skinned views and fragments (SkinBaseFragment looks its host up as a
 * SkinHost). When the skin changes, onThemeUpdate re-applies the status bar colour; subclasses
 * refresh their own views after calling super.
 */
public class SkinBaseActivity<P extends BasePresenter> extends AppBaseActivity<P> implements SkinHost {

    public void onThemeUpdate() {
        setColor();
    }
}

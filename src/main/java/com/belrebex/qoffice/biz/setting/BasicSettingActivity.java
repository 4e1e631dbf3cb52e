/*
 * Base for settings screens: onCreate fetches the shared PrefsStore into settings, then each
 * onResume calls loadSettings and each onPause calls saveSettings, so subclasses can rely on
 * settings being set before either hook runs.
 */
package com.belrebex.qoffice.biz.setting;

import android.os.Bundle;

import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;

public abstract class BasicSettingActivity extends SwipeBackActivity {
    protected PrefsStore settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = PrefsStore.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadSettings();
    }

    @Override
    protected void onPause() {
        super.onPause();

        saveSettings();
    }

    protected abstract void loadSettings();

    protected abstract void saveSettings();

    protected boolean shouldResetPhoneSettings(){
        return false;
    }
}

/*
 * Forwards each checked-state change of a compound button to the login activity's
 * onRememberChanged, passing the button and its new state through unchanged.
 */
package com.belrebex.qoffice.biz.login;

import android.widget.CompoundButton;

final class LoginCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final LoginActivity activity;

    private LoginCheckedChangeListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new listener bound to the given activity.
     */
    public static CompoundButton.OnCheckedChangeListener create(LoginActivity activity) {
        return new LoginCheckedChangeListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.onRememberChanged(compoundButton, isChecked);
    }
}

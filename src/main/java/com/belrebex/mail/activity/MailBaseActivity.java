package com.belrebex.mail.activity;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.MBaseActivity;

/**
 * Base of the mail screens: a swipe-back activity registered on the EventBus, so the screens get
 * the EventMail events in their onEventMainThread methods.
 */
public abstract class MailBaseActivity extends MBaseActivity<BasePresenter> {
}

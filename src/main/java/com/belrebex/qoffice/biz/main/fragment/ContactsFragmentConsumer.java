package com.belrebex.qoffice.biz.main.fragment;

import io.reactivex.functions.Consumer;

/**
 * Passes each value emitted to ContactsFragment.openEspecially.
 */
final class ContactsFragmentConsumer implements Consumer {
  private final ContactsFragment fragment;

  private ContactsFragmentConsumer(ContactsFragment fragment) {
    this.fragment = fragment;
  }

  public static Consumer create(ContactsFragment fragment) {
    return new ContactsFragmentConsumer(fragment);
  }

  @Override
  public void accept(Object value) throws Exception {
    fragment.openEspecially(value);
  }
}

/*
 * An RxJava Consumer that hands each emitted value, whatever its type, to the fragment's
 * openEspecially. It holds a strong reference to the fragment while it is subscribed.
 */
package com.belrebex.qoffice.biz.main.fragment;

import io.reactivex.functions.Consumer;

/**
 * Passes each value emitted to ContactsFragment.openEspecially.
 */
final class EspeciallyClickConsumer implements Consumer {
  private final ContactsFragment fragment;

  private EspeciallyClickConsumer(ContactsFragment fragment) {
    this.fragment = fragment;
  }

  public static Consumer create(ContactsFragment fragment) {
    return new EspeciallyClickConsumer(fragment);
  }

  @Override
  public void accept(Object value) throws Exception {
    fragment.openEspecially(value);
  }
}

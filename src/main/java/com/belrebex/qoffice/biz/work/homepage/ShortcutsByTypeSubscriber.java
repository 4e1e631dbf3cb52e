/*
 * Adapts HomepageRepository.fetchShortcutsByType to an ObservableOnSubscribe: the request is
 * captured once, and every subscription runs a new lookup that emits the shortcut list through the
 * emitter.
 */
package com.belrebex.qoffice.biz.work.homepage;

import com.belrebex.protocol.homepage.HRequestVo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class ShortcutsByTypeSubscriber implements ObservableOnSubscribe {
  private final HomepageRepository repository;

  private final HRequestVo vo;

  private ShortcutsByTypeSubscriber(HomepageRepository repository, HRequestVo vo) {
    this.repository = repository;
    this.vo = vo;
  }

  public static ObservableOnSubscribe create(HomepageRepository repository, HRequestVo vo) {
    return new ShortcutsByTypeSubscriber(repository, vo);
  }

  @java.lang.Override
  public void subscribe(ObservableEmitter emitter) {
    try {
      // A Throwable from the fetch leaves subscribe unchanged, and RxJava's create operator routes
      // it to the subscriber's onError.
      repository.fetchShortcutsByType(vo, emitter);
    } catch(java.lang.Throwable ex) {throw sneakyThrow(ex);}
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends java.lang.Throwable> RuntimeException sneakyThrow(java.lang.Throwable thrown) throws T {
    throw (T) thrown;
  }
}

/*
 * Completable counterpart of the other subscribers: it holds a repository, a request and a
 * shortcut list, and each subscription calls fetchSaveCommonUtils, which signals only completion
 * or an error through the CompletableEmitter.
 */
package com.belrebex.qoffice.biz.work.homepage;

import com.belrebex.protocol.homepage.HRequestVo;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.util.List;

final class SaveCommonUtilsSubscriber implements CompletableOnSubscribe {
  private final HomepageRepository repository;

  private final HRequestVo vo;

  /**
   * Raw List: element types are not checked here, and it reaches the List<ShortCutVo> parameter of
   * fetchSaveCommonUtils by unchecked conversion.
   */
  private final List shortcuts;

  private SaveCommonUtilsSubscriber(HomepageRepository repository, HRequestVo vo, List shortcuts) {
    this.repository = repository;
    this.vo = vo;
    this.shortcuts = shortcuts;
  }

  public static CompletableOnSubscribe create(HomepageRepository repository, HRequestVo vo, List shortcuts) {
    return new SaveCommonUtilsSubscriber(repository, vo, shortcuts);
  }

  @java.lang.Override
  public void subscribe(CompletableEmitter emitter) {
    try {
      repository.fetchSaveCommonUtils(vo, shortcuts, emitter);
    } catch(java.lang.Throwable ex) {throw sneakyThrow(ex);}
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends java.lang.Throwable> RuntimeException sneakyThrow(java.lang.Throwable thrown) throws T {
    throw (T) thrown;
  }
}

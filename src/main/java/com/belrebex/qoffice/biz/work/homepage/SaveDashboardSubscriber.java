/*
 * Holds a request and the Homepage to save, and on each subscription calls fetchSaveDashboard,
 * which sends that Homepage and emits the server's saved copy through the emitter.
 */
package com.belrebex.qoffice.biz.work.homepage;

import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.Homepage;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SaveDashboardSubscriber implements ObservableOnSubscribe {
  private final HomepageRepository repository;

  private final HRequestVo vo;

  private final Homepage homepage;

  private SaveDashboardSubscriber(HomepageRepository repository, HRequestVo vo, Homepage homepage) {
    this.repository = repository;
    this.vo = vo;
    this.homepage = homepage;
  }

  public static ObservableOnSubscribe create(HomepageRepository repository, HRequestVo vo,
      Homepage homepage) {
    return new SaveDashboardSubscriber(repository, vo, homepage);
  }

  @java.lang.Override
  public void subscribe(ObservableEmitter emitter) {
    try {
      repository.fetchSaveDashboard(vo, homepage, emitter);
    } catch(java.lang.Throwable ex) {throw sneakyThrow(ex);}
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends java.lang.Throwable> RuntimeException sneakyThrow(java.lang.Throwable thrown) throws T {
    // T is inferred as RuntimeException where this is called, so subscribe needs no throws clause;
    // the erased cast rethrows the original Throwable as is, and the return type only lets callers
    // write throw.
    throw (T) thrown;
  }
}

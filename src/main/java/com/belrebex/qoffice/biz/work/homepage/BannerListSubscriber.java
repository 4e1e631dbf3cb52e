/*
 * Defers HomepageRepository.fetchBannerList until subscription: the org id and the three strings
 * are captured at create time and passed unchanged to each fetch, which emits the banner list
 * through the emitter.
 */
package com.belrebex.qoffice.biz.work.homepage;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class BannerListSubscriber implements ObservableOnSubscribe {
  private final HomepageRepository repository;

  private final long orgId;

  private final String loc;

  private final String cId;

  private final String uId;

  private BannerListSubscriber(HomepageRepository repository, long orgId, String loc,
      String cId, String uId) {
    this.repository = repository;
    this.orgId = orgId;
    this.loc = loc;
    this.cId = cId;
    this.uId = uId;
  }

  public static ObservableOnSubscribe create(HomepageRepository repository, long orgId, String loc, String cId,
      String uId) {
    return new BannerListSubscriber(repository, orgId, loc, cId, uId);
  }

  @java.lang.Override
  public void subscribe(ObservableEmitter emitter) {
    try {
      repository.fetchBannerList(orgId, loc, cId, uId, emitter);
    } catch(java.lang.Throwable ex) {throw sneakyThrow(ex);}
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends java.lang.Throwable> RuntimeException sneakyThrow(java.lang.Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site, so no checked exception has to be
    // declared; the cast is erased, so the original Throwable is thrown as is and the method never
    // returns.
    throw (T) thrown;
  }
}

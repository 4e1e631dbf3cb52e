/*
 * Turns RxView click events on the banner's "more" link into calls of BannerView.openMoreLink,
 * with the view and the URL fixed when the consumer is created.
 */
package com.belrebex.qoffice.biz.enterpriseserve.view;

import io.reactivex.functions.Consumer;

// Forwards a "more" click to the banner view with its link
final class MoreClickConsumer implements Consumer<Object> {
  private final BannerView view;
  private final String url;

  private MoreClickConsumer(BannerView view, String url) {
    this.view = view;
    this.url = url;
  }

  public static Consumer<Object> create(BannerView view, String url) {
    return new MoreClickConsumer(view, url);
  }

  /**
   * The click event is passed on but never read.
   */
  @Override public void accept(Object notUsed) throws Exception {
    view.openMoreLink(url, notUsed);
  }
}

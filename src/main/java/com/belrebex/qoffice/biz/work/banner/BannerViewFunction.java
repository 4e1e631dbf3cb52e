/*
 * Stream mapping function that holds a context. WorkUtils.createBannerViews uses it to turn each
 * BannerInfo in a list into a clickable banner view.
 */
package com.belrebex.qoffice.biz.work.banner;

import android.content.Context;

import com.belrebex.protocol.djh.BannerInfo;

final class BannerViewFunction implements com.annimon.stream.function.Function {

    private final Context context;

    private BannerViewFunction(Context context) {
        this.context = context;
    }

    public static com.annimon.stream.function.Function create(Context context) {
        return new BannerViewFunction(context);
    }

    @Override
    public Object apply(Object bannerInfo) {
        // The raw Function type passes in an Object, so any element that is not a BannerInfo fails
        // here with ClassCastException.
        return WorkUtils.createBannerView(context, (BannerInfo) bannerInfo);
    }
}

package com.belrebex.qoffice.biz.work.banner;

import android.content.Context;

import com.belrebex.protocol.djh.BannerInfo;

/**
 * Maps one BannerInfo to its view with the held context, for createBannerViews.
 */
final class BannerViewFunction implements com.a.a.a.b_2 {

    private final Context context;

    private BannerViewFunction(Context context) {
        this.context = context;
    }

    public static com.a.a.a.b_2 create(Context context) {
        return new BannerViewFunction(context);
    }

    @Override
    public Object apply(Object o) {
        // Throws ClassCastException for anything that is not a BannerInfo.
        return WorkUtils.createBannerView(context, (BannerInfo) o);
    }
}

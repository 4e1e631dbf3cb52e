/*
 * Click handler tied to one banner. Each click passes the stored context, the banner and the
 * clicked view to WorkUtils.openBanner, which starts the redirect screen with the banner's url.
 */
package com.belrebex.qoffice.biz.work.banner;

import android.content.Context;
import android.view.View;

import com.belrebex.protocol.djh.BannerInfo;

final class BannerClickListener implements View.OnClickListener {

    private final Context context;
    private final BannerInfo info;

    private BannerClickListener(Context context, BannerInfo info) {
        this.context = context;
        this.info = info;
    }

    /**
     * Returns the interface type, so callers never name this package-private class.
     */
    public static View.OnClickListener create(Context context, BannerInfo info) {
        return new BannerClickListener(context, info);
    }

    @Override
    public void onClick(View v) {
        WorkUtils.openBanner(context, info, v);
    }
}

/*
 * Feeds advert banners from the customizes list to a looping pager. getRealCount reports the
 * banner count and also shows or hides the roll view and its page hints. getView builds one banner
 * page: tapping the image logs an analytics event and redirects on the banner's action, and
 * tapping close calls removeBanner. removeBanner drops the banner from the list and from the app's
 * advert manager, tells the listener when none are left, then refreshes the pager.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.component.widget.rollviewpager.adapter.LoopPagerAdapter;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Description: 广告banner view.
 */
public class BannerLoopPagerAdapter extends LoopPagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private BannerListener listener;
    private RollPagerView rollView;
    private ArrayList<Customize> customizes;
    /**
     * Passed with the removed banner to the advert manager, alongside the banner itself.
     */
    private int source;

    public void removeBanner(Customize customize) {
        customizes.remove(customize);
        AppContext.getInstance().getAdvertManager().removeCustomize(customize, source);

        // onEmpty fires only after the last banner is removed; with a null listener the removal
        // still happens silently.
        if ((customizes == null || customizes.size() == 0) && listener != null) {
            listener.onEmpty();
        }
        // The refresh comes after the list changes, so the pager rebuilds its pages from the
        // shortened list.
        notifyDataSetChanged();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        final Customize customize = customizes.get(position);

        // With a null parent, the banner_item root's own layout params are not applied against the
        // container.
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.banner_item, null);
        ViewHolder holder = new ViewHolder(view);

        // An empty image URL leaves the image unset but still builds the page and its click
        // handlers.
        if (!TextUtils.isEmpty(customize.getImgUrl())) {
            holder.img.setImageURI(customize.getImgUrl());
        }
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "ad_anybanner_click", customize.getPositionDesc());
                CommonRedirectActivity.startActivity(context, customize.getAction());

                if (listener != null) {
                    listener.onBannerClick();
                }
            }
        });
        // The close button is drawn at 20% opacity over the image.
        holder.close.setAlpha(0.2f);
        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The closure holds this page's Customize, so close removes exactly the banner it
                // is drawn on.
                removeBanner(customize);
            }
        });

        return view;
    }

    @Override
    public int getRealCount() {

        // An empty list hides the whole roll view and reports zero pages.
        if (CollectionUtils.isEmpty(customizes)) {
            rollView.setVisibility(View.GONE);
            return 0;
        }
        rollView.setVisibility(View.VISIBLE);
        // One banner hides the page hints, since there is nothing to page between; for example, 3
        // banners show them.
        if (customizes.size() == 1) {
            rollView.setHintViewVisibility(View.GONE);
        } else {
            rollView.setHintViewVisibility(View.VISIBLE);
        }

        return customizes.size();
    }

    protected BannerLoopPagerAdapter() {
        super(null);
    }

    static class ViewHolder {
        @BindView(R.id.img)
        SimpleDraweeView img;
        @BindView(R.id.close)
        View close;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * onEmpty comes from removeBanner when the list runs out; onBannerClick comes after the
     * redirect on an image tap.
     */
    public interface BannerListener {
        void onEmpty();

        void onBannerClick();
    }

}

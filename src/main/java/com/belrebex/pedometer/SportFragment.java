/*
 * Drives the pedometer home screen: a progress ring and scrolling step count against a goal, a
 * weekly histogram, the user's percentile in the current org with a matching hint, an optional
 * promotional image, and sharing. The host activity must implement EnabledListener and
 * PauseStepListener; it feeds data through setGoal, setProgress and setWeekData and is told when
 * the user pauses or resumes counting. onCreateView builds the view once and reuses rootView
 * afterwards, so the leaderboard and image requests run only on that first build. The percentile
 * also arrives through StepRankEvent, and the progress, percent and ranking fields feed the share
 * text and share link.
 */
package com.belrebex.pedometer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.ImageInfo;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.MBaseFragment;
import com.belrebex.core.share.QqShareHelper;
import com.belrebex.core.share.WeChatShareHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.UserSession;
import com.belrebex.core.widget.dialog.ShareSheetDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.pedometer.event.StepRankEvent;
import com.belrebex.pedometer.data.StepManager;
import com.belrebex.pedometer.model.WeekData;
import com.belrebex.pedometer.protocol.StepDataList;
import com.belrebex.pedometer.widget.PedometerProgress;
import com.belrebex.pedometer.widget.PedometerScrollTxt;
import com.belrebex.router.ModuleRegistry;
import com.belrebex.router.model.CustomizeInfo;
import com.belrebex.router.ServiceContracts.CustomizeService;
import com.belrebex.router.ServiceContracts.LauncherService;
import com.belrebex.router.ServiceContracts.NavigationService;
import com.belrebex.router.ServiceContracts.OrgService;
import com.belrebex.uban.UrlConfig;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SportFragment extends MBaseFragment {

    @BindView(R.id.histogram_view)
    PedometerHistogramView histogramView;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    @BindView(R.id.icon_share)
    FontIcon iconShare;

    @BindView(R.id.pedometer_progress)
    PedometerProgress pedometerProgress;

    @BindView(R.id.tv_step_count)
    PedometerScrollTxt mStepCount;
    @BindView(R.id.step_count)
    TextView mTextStepCount;
    @BindView(R.id.tv_goal)
    TextView mTvGoal;
    @BindView(R.id.ll_low_version)
    View mLowVersionView;
    @BindView(R.id.target_layout)
    View mTargetLayout;
    @BindView(R.id.tv_result)
    TextView txtResult;

    @BindView(R.id.sdv_red_package)
    SimpleDraweeView mSdvRedPackage;

    /**
     * Whole percentile from 0 to 100, truncated from the leaderboard fraction; drives updateHint
     * and the share text.
     */
    private int percent;
    private EnabledListener enabledListener;

    /**
     * User's leaderboard position, sent with progress when requesting a share link.
     */
    private int ranking;
    /**
     * True while counting is paused; read from preferences on the first build and toggled by
     * onPauseClick.
     */
    private boolean paused;
    private PauseStepListener pauseListener;

    private long orgId;

    /**
     * Read from cache with default 1; only type 1 can start on the paused layout, and type 2
     * ignores pause taps.
     */
    private int sensorType;

    /**
     * Starts at -1 so the first setProgress, even with 0, is applied instead of being skipped as
     * unchanged.
     */
    private int progress = -1;
    /**
     * Kept across onCreateView calls so the fragment reuses its inflated, bound view instead of
     * inflating again.
     */
    private View rootView;
    private Unbinder unbinder;
    /**
     * Created lazily by restoreIfAvailable and reused for every shake.
     */
    private Animation rotateAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating, binding and the remote requests happen only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sport, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            // orgId must be loaded before restoreState, which sends it with the leaderboard
            // request.
            loadCurrentOrgId();
            restoreState();

            // The default true means a first run with the default sensor type 1 starts on the
            // paused layout.
            paused = PrefsStore.getInstance().getBooleanOrDefault("pedometerpause", true);
            sensorType = PrefsStore.getCache().getIntOrDefault("step_sensor_type", 1);
            if (sensorType == 1 && paused) {
                showLowVersionView();
            } else {
                buildState();
            }

            onRefresh();
        }

        // A reused rootView may still be attached to the previous container; returning it while it
        // has a parent would make adding it again throw, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * The image is shown only when a CustomizeInfo exists; otherwise the view keeps its layout
     * visibility.
     */
    private void onRefresh() {

        final CustomizeInfo customizeInfo = ModuleRegistry.getModule(CustomizeService.class).getCustomizeInfo();
        if (customizeInfo != null) {
            Uri uri = Uri.parse(customizeInfo.getImg_url());
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(imageListener)
                    .setUri(uri)
                    .build();
            mSdvRedPackage.setVisibility(View.VISIBLE);
            mSdvRedPackage.setController(controller);
            mSdvRedPackage.setOnClickListener(v -> onRedPackageClick(customizeInfo, v));
        }
    }

    void onRedPackageClick(CustomizeInfo customizeInfo, View v) {
        ModuleRegistry.getModule(LauncherService.class).open(getContext(), customizeInfo.getAction());
    }

    /**
     * Starts the shake only once the final image is set and its ImageInfo is non-null.
     */
    ControllerListener<ImageInfo> imageListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            onImageReady(id, imageInfo, animatable);
        }

        public void onImageReady(String id, ImageInfo imageInfo, Animatable animatable) {
            if (imageInfo != null) {
                saveState();
            }
        }
    };

    /**
     * Plays the shared rotation on the promotional image.
     */
    private void saveState() {
        Animation animation = restoreIfAvailable();
        mSdvRedPackage.startAnimation(animation);
    }

    private Animation restoreIfAvailable() {
        if (rotateAnimation == null) {
            // Swings from -30 to +30 degrees around the view centre, 100 ms per pass, reversing
            // with 8 repeats, so nine passes or about 900 ms in all.
            rotateAnimation = new RotateAnimation(-30f, 30f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(100);
            rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            rotateAnimation.setRepeatMode(Animation.REVERSE);
            rotateAnimation.setRepeatCount(8);
        }
        return rotateAnimation;
    }

    /**
     * Requests the leaderboard for orgId and turns its percentage fraction into a whole percent.
     */
    private void restoreState() {
        StepManager.getInstance().getLeaderboardByOrg(new DataCallback(getActivity()) {
            @Override
            protected void onDataSuccess(Object data) {
                onRankingLoaded((StepDataList) data);
            }

            protected void onRankingLoaded(StepDataList stepDataList) {
                // Skips the update once the fragment has no activity, since getString and the
                // bound views need it.
                if (SportFragment.this.getActivity() != null) {
                    ranking = stepDataList.getMyPosition();
                    // Truncates to two decimals before scaling, e.g. 0.509 becomes 0.50 and then
                    // 50; ROUND_DOWN never moves up to the next percent.
                    BigDecimal decimal = new BigDecimal(stepDataList.getPercentage());
                    decimal = decimal.setScale(2, BigDecimal.ROUND_DOWN);
                    float rate = decimal.floatValue();
                    percent = (int) (rate * 100);
                    txtResult.setText(getString(R.string.label_pedometer_result, percent));
                    updateHint(percent);
                }
            }
        }, orgId);
    }

    /**
     * Same percentile handling as the leaderboard callback, driven by a StepRankEvent, and also
     * refreshes ranking.
     */
    public void onEventMainThread(StepRankEvent event) {
        BigDecimal decimal = new BigDecimal(event.getPercentage());
        decimal = decimal.setScale(2, BigDecimal.ROUND_DOWN);
        float rate = decimal.floatValue();
        percent = (int) (rate * 100);
        txtResult.setText(getString(R.string.label_pedometer_result, percent));
        updateHint(percent);

        ranking = event.getMyPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host is notified on every resume, not only the first.
        enabledListener.onEnabled();
    }

    /**
     * Fails fast unless the host activity implements both listener interfaces, so later calls on
     * them always have a target.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof EnabledListener) {
            enabledListener = (EnabledListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement EnabledListener");
        }
        if (activity instanceof PauseStepListener) {
            pauseListener = (PauseStepListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnPauseClickListener");
        }
    }

    /**
     * Counting layout: step count and goal visible, paused view hidden; showLowVersionView below
     * is its exact inverse.
     */
    private void buildState() {
        mTextStepCount.setVisibility(View.VISIBLE);
        mStepCount.setVisibility(View.VISIBLE);
        mTargetLayout.setVisibility(View.VISIBLE);
        mLowVersionView.setVisibility(View.GONE);
    }


    private void showLowVersionView() {
        mTextStepCount.setVisibility(View.GONE);
        mStepCount.setVisibility(View.GONE);
        mTargetLayout.setVisibility(View.GONE);
        mLowVersionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Picks one of five hints by 20-point band, e.g. 20 gives the first, 41 the third, 95 the
     * last; above 40 the hint turns coloured, underlined and clickable with the share icon shown,
     * otherwise it is plain and disabled so tapping it cannot open sharing.
     */
    private void updateHint(int percent) {
        if (percent <= 20) {
            tvHint.setText(getString(R.string.pedometer_sport_hint_20));
        } else if (percent <= 40) {
            tvHint.setText(getString(R.string.pedometer_sport_hint_40));
        } else if (percent <= 60) {
            tvHint.setText(getString(R.string.pedometer_sport_hint_60));
        } else if (percent <= 80) {
            tvHint.setText(getString(R.string.pedometer_sport_hint_80));
        } else {
            tvHint.setText(getString(R.string.pedometer_sport_hint_100));
        }

        if (percent > 40) {
            tvHint.setTextColor(getResources().getColor(R.color.pedometer_main_color));
            tvHint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvHint.getPaint().setAntiAlias(true);
            iconShare.setVisibility(View.VISIBLE);
            tvHint.setEnabled(true);
        } else {
            iconShare.setVisibility(View.GONE);
            tvHint.setTextColor(getResources().getColor(R.color.pedometer_praise_color));
            // back to the default text flags, without the underline
            tvHint.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG | Paint.EMBEDDED_BITMAP_TEXT_FLAG);
            tvHint.setEnabled(false);
        }

    }

    /**
     * Back finishes the host activity; the hint, enabled only above 40 percent, opens the share
     * sheet and logs an analytics event.
     */
    @OnClick({R.id.back, R.id.tv_hint})
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getActivity().finish();
        } else if (v.getId() == R.id.tv_hint) {
            showShareDialog();
            MobclickAgent.onEvent(getActivity(), "campaignpage_share_click");
        }
    }

    /**
     * Flips paused, switches the layout to match and tells the host to pause or resume counting,
     * logging an event for each; sensor type 2 returns before anything changes.
     */
    @OnClick(R.id.round_layout)
    public void onPauseClick() {
        if (sensorType == 2) {
            return;
        }
        if (paused) {
            buildState();
            paused = false;
            if (pauseListener != null) {
                MobclickAgent.onEvent(getActivity(), "pedometer_continue_click");
                pauseListener.resumeStep();
            }
        } else {
            showLowVersionView();
            paused = true;
            if (pauseListener != null) {
                MobclickAgent.onEvent(getActivity(), "pedometer_pause_click");
                pauseListener.pauseStep();
            }
        }
    }

    private void loadCurrentOrgId() {
        orgId = ModuleRegistry.getModule(OrgService.class).getCurrentOrgId();
    }

    /**
     * Pushes the goal to the ring maximum, the histogram and the goal label, formatted by
     * DensityUtil.formatNumber.
     */
    public void setGoal(int goal) {
        pedometerProgress.setMax(goal);
        histogramView.setGoal(goal, DensityUtil.formatNumber(goal));
        mTvGoal.setText("" + DensityUtil.formatNumber(goal));
    }

    /**
     * A repeated value is ignored; otherwise the ring and count either jump to it or count up over
     * one second.
     */
    public void setProgress(int progress, boolean animated) {
        if (this.progress == progress) {
            return;
        }

        this.progress = progress;

        // Both animations start from 0, not from the previous value, so every change replays the
        // full count-up.
        if (animated) {
            animateProgress(pedometerProgress, "progress", progress);
            animateProgress(mStepCount, "step", progress);
        } else {
            pedometerProgress.setProgress(progress);
            mStepCount.setText(DensityUtil.formatNumber(progress));
        }

    }


    /**
     * Animates the named int property through its setter, setProgress or setStep, and at the end
     * the shared listener writes the final value once more.
     */
    private void animateProgress(Object object, String property, int progress) {
        ObjectAnimator animatior = ObjectAnimator.ofInt(object, property, 0, progress);
        animatior.addListener(progressAnimatorListener);
        animatior.setDuration(1000);
        animatior.setRepeatCount(0);
        animatior.start();
    }

    /**
     * With two or more entries the last one is relabelled as yesterday; null or single-entry lists
     * pass through unchanged.
     */
    public void setWeekData(List<WeekData> list) {
        if (list != null && list.size() > 1) {
            list.get(list.size() - 1).weekName = getActivity().getString(R.string.yestoday);
        }
        histogramView.setWeekData(list);
    }

    private Animator.AnimatorListener progressAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {

            if (mStepCount != null && pedometerProgress != null) {
                mStepCount.setText(DensityUtil.formatNumber(progress));
                pedometerProgress.setProgress(progress);
            }

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    public interface EnabledListener {

        void onEnabled();
    }

    public interface PauseStepListener {
        void pauseStep();

        void resumeStep();
    }

    /**
     * Maps the tapped item to a share type by its text resource, defaulting to 1, then asks
     * StepManager for a share URL built from ranking, progress and type, fetched on the io
     * scheduler and handled on the main thread.
     */
    public void onShareItemSelected(ShareSheetDialog.ShareItem item) {

        // share types: 1 in app, 2 QQ, 3 WeChat moments, 4 WeChat friend
        int shareType = 1;
        if (item.textRes == R.string.setting_share_QQ) {
            shareType = 2;
        } else if (item.textRes == R.string.setting_share_wechat) {
            shareType = 4;
        } else if (item.textRes == R.string.setting_share_moment) {
            shareType = 3;
        } else if (item.textRes == R.string.setting_own) {
            shareType = 1;
        }
        // A final copy is needed for use inside the lambda below.
        final int selectedType = shareType;
        mCompositeSubscription.add(StepManager.getInstance().getShareStepUrl(ranking, progress, selectedType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(url -> onShareLinkGenerated(selectedType, url),
                        this::onShareLinkFailed));
    }

    final void onShareLinkGenerated(int shareType, String s) throws Exception {
        shareByType(shareType, s);
    }

    /**
     * Any error only shows a retry toast; nothing is shared.
     */
    void onShareLinkFailed(Throwable t) throws Exception {
        ToastUtils.show(getContext(), "生成分享链接失败,请重试");
    }


    /**
     * A type outside 1 to 4 matches no case and shares nothing.
     */
    private void shareByType(int shareType,String url) {
        switch (shareType) {
            case 1:
                shareInApp(url);
                break;

            case 2:
                shareToQq(url);
                break;

            case 3:
                shareToMoments(url);
                break;

            case 4:
                shareToWechat(url);
                break;
        }
    }

    /**
     * The share text embeds the current progress and percent, e.g. 8000 steps and 87.
     */
    private void shareInApp(String url) {
        String title = getString(R.string.pedometer_share_paperwork, progress, percent);
        ModuleRegistry.getModule(NavigationService.class).open(url, title, getActivity());
    }

    /**
     * Title is a single space and the summary carries the step text; the avatar URL is empty
     * unless cached.
     */
    private void shareToQq(String url) {
        QqShareHelper.getInstance().share(getActivity(),
                " ",
                getString(R.string.pedometer_share_paperwork, progress, percent),
                getCachedAvatarUrl(),
                url);
    }

    /**
     * The true flag here and false in shareToMoments select the two WeChat targets; this one
     * leaves the title empty and puts the step text in the description.
     */
    private void shareToWechat(String url) {
        WeChatShareHelper.getInstance().share(getActivity(),
                true,
                "",
                getString(R.string.pedometer_share_paperwork, progress, percent),
                getCachedAvatarUrl(),
                url);

    }

    /**
     * Moments puts the step text in the title and leaves the description empty.
     */
    private void shareToMoments(String url) {
        WeChatShareHelper.getInstance().share(getActivity(),
                false,
                getString(R.string.pedometer_share_paperwork, progress, percent),
                "",
                getCachedAvatarUrl(),
                url);
    }


    /**
     * Opens a fixed help page through the launcher service.
     */
    @OnClick(R.id.icon_help)
    void showHelp() {
        String url = "https://statics.pedometer-help.example/FAQ/public/pedometer.html";
        ModuleRegistry.getModule(LauncherService.class).launch(getActivity(), url);
    }

    /**
     * Offers four targets in this order: in-app, WeChat friend, QQ, moments; cancelling does
     * nothing.
     */
    private void showShareDialog() {
        ShareSheetDialog dialog = new ShareSheetDialog(getActivity(), new ShareSheetDialog.ShareItemListener() {
            @Override
            public void onItemCancel() {
            }

            @Override
            public void onItemClick(ShareSheetDialog.ShareItem item) {
                onShareItemSelected(item);
            }

        });

        List<ShareSheetDialog.ShareItem> list = new ArrayList<>();
        list.add(new ShareSheetDialog.ShareItem(R.drawable.share_ic_cy, R.string.setting_own));
        list.add(new ShareSheetDialog.ShareItem(R.drawable.share_ic_wx, R.string.setting_share_wechat));
        list.add(new ShareSheetDialog.ShareItem(R.drawable.share_ic_qq, R.string.setting_share_QQ));
        list.add(new ShareSheetDialog.ShareItem(R.drawable.share_ic_pyq, R.string.setting_share_moment));
        dialog.setShareItems(list);
        dialog.setShareTitle("");
        dialog.show();
    }


    /**
     * Builds the user's thumbnail avatar URL and returns it only when Fresco already holds it in
     * bitmap memory or disk cache, else an empty string, so sharing does not wait on a download.
     */
    private String getCachedAvatarUrl() {
        String avatarUrl = UrlConfig.fileSystemUrl + "sfs/avatar?uid=" + UserSession.getInstance().getUserId() + "&isThumb=1";
        Uri uri = Uri.parse(avatarUrl);

        ImagePipeline imagePipeline = Fresco.getImagePipeline();


        boolean isInDiskCacheSync = false;
        // The disk check is asynchronous; getResult reads whatever the source holds now, so a
        // lookup still running counts as not cached, and the source is closed either way.
        DataSource<Boolean> booleanDataSource = imagePipeline.isInDiskCache(uri);
        if (booleanDataSource != null && booleanDataSource.getResult() != null) {
            isInDiskCacheSync = booleanDataSource.getResult();
        }
        if (booleanDataSource != null) {
            booleanDataSource.close();
        }

        boolean isInBitmapMemoryCache = imagePipeline.isInBitmapMemoryCache(uri);

        if (isInBitmapMemoryCache || isInDiskCacheSync) {
            return avatarUrl;
        }

        return "";
    }
}

/*
 * Shows the signed-in user's pedometer profile (goal, sex, height, weight) and lifetime totals,
 * and lets each profile item be edited. Tapping an item opens GoalActivity or PickerActivity. A
 * picked value comes back through onPicked and goes to a service call on an IO thread; the value
 * that call emits is then applied to the profile, persisted and shown again on the main thread.
 * The view is inflated and the profile loaded once, then reused for the fragment's life.
 */
package com.belrebex.pedometer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.UserSession;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.pedometer.data.PedometerRepository;
import com.belrebex.pedometer.data.StepManager;
import com.belrebex.pedometer.model.PedometerProfile;
import com.belrebex.pedometer.model.TotalInfo;
import com.belrebex.pedometer.model.TotalInfoVo;
import com.belrebex.router.ModuleRegistry;
import com.belrebex.router.ServiceContracts.UnreadService;
import com.umeng.analytics.MobclickAgent;

public class PedometerInfoFragment extends BaseFragment implements PickerActivity.ResultListener {

    /**
     * Cached across onCreateView calls, so the bindings and the loaded data stay until onDestroy.
     */
    private View rootView;
    private PedometerProfile profile;

    @BindView(R.id.iv_sender_avatar)
    AvatarImageView mIvSenderAvatar;
    @BindView(R.id.name)
    TextView mTxtName;
    @BindView(R.id.total_day)
    TextView mTxtTotalDay;
    @BindView(R.id.total_kilometer)
    TextView mTxtTotalKilometer;
    @BindView(R.id.total_calorie)
    TextView mTxtTotalCalorie;

    @BindView(R.id.cal_unit)
    TextView mTxtCalUnit;
    @BindView(R.id.kil_unit)
    TextView mTxtKilUnit;
    @BindView(R.id.goal)
    TextView mTxtGoal;
    @BindView(R.id.gender)
    TextView mTxtGender;
    @BindView(R.id.height)
    TextView mTxtHeight;
    @BindView(R.id.weight)
    TextView mTxtWeight;

    private PedometerRepository pedometerRepository;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pedometerRepository = StepManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pedometer_info, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            loadProfile();
        }

        // A reused view may still be attached to its old container, and Android does not add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void loadProfile() {
        UserSession userSession = UserSession.getInstance();
        mIvSenderAvatar.setUserInfo(userSession.getMyName(), userSession.getUserId());
        mTxtName.setText(userSession.getMyName());
        profile = pedometerRepository.getProfile();

        showProfile();

        showTotalInfo();
    }

    private void showTotalInfo() {
        // Totals come from a cached object. When none is stored, the fields keep their layout
        // text.
        TotalInfo info = (TotalInfo) PrefsStore.getInstance().getObject("step_total_info", TotalInfo.class);
        if (info != null) {
            // Calories depend on weight and height, and distance depends on height, which is why
            // saveValue reruns this after either changes.
            TotalInfoVo cal = info.getTotalCal(profile.getWeight(), profile.getHeight());
            mTxtTotalCalorie.setText(cal.getShowData());
            mTxtCalUnit.setText(cal.getUnit());
            mTxtTotalDay.setText(info.getTotalDay() + "");
            TotalInfoVo dis = info.getTotalDistance(profile.getHeight());
            mTxtTotalKilometer.setText(dis.getShowData());
            mTxtKilUnit.setText(dis.getUnit());

        }
    }

    private void showProfile() {
        mTxtGoal.setText(profile.getGoalDes());

        mTxtGender.setText(profile.getSexDes());
        mTxtHeight.setText(profile.getHeightDes());
        mTxtWeight.setText(profile.getWeightDes());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bound root view outlives single view creations, so the bindings are released only
        // when the fragment itself is destroyed.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @OnClick({R.id.back, R.id.ll_goal, R.id.ll_gender, R.id.ll_height, R.id.ll_weight})
    public void onClick(View view) {
        // The back branch casts the host to PedometerMainActivity, so it works only inside that
        // activity.
        if (view.getId() == R.id.back) {
            ((PedometerMainActivity) getActivity()).goToIndex();

        } else if (view.getId() == R.id.ll_goal) {
            GoalActivity.startActivity(getActivity());

        } else if (view.getId() == R.id.ll_gender) {
            // The type codes 1, 2 and 3 used here for sex, height and weight are the ones that
            // onPicked and saveValue switch on.
            PickerActivity.startActivity(getActivity(), 1, this);
        } else if (view.getId() == R.id.ll_height) {
            //埋点
            MobclickAgent.onEvent(getContext(), "personalinfor_height_click");
            PickerActivity.startActivity(getActivity(), 2, this);

        } else if (view.getId() == R.id.ll_weight) {
            //埋点
            MobclickAgent.onEvent(getContext(), "personalinfor_weight_click");
            PickerActivity.startActivity(getActivity(), 3, this);
        }
    }

    @Override
    public void onPicked(String text, int type) {
        int value = 0;
        switch (type) {
            case 1:
                // For sex, the text 男 maps to 2 and any other text maps to 1.
                if (text.equals("男")) {
                    value = 2;
                } else {
                    value = 1;
                }
                break;
            case 2:
                // Height and weight must arrive as digit text; otherwise parseInt throws
                // NumberFormatException before any request is made.
                value = Integer.parseInt(text);
                break;
            case 3:
                value = Integer.parseInt(text);
                break;
            default:

        }

        // The request runs on an IO thread and its result is delivered on the main thread, where
        // saveValue updates the views.
        mCompositeSubscription.add(ModuleRegistry.getModule(UnreadService.class).countUnread(value, type)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> saveValue(type, result), this::showSaveError));
    }

    /**
     * value is what the service emitted, not the picked number, and that is what gets stored in
     * the profile and in preferences.
     */
    void saveValue(int type, Integer value) throws Exception {

        String key = null;
        switch (type) {
            case 1:
                profile.setSex(value);
                key = "SEX2";
                break;
            case 2:
                profile.setHeight(value);
                showTotalInfo();
                key = "HEIGHT";
                break;
            case 3:
                profile.setWeight(value);
                showTotalInfo();
                key = "WEIGHT";
                break;
            default:

        }
        // An unknown type leaves key null, so nothing is persisted, but the profile is still
        // redrawn.
        if (key != null) {
            PrefsStore.getInstance().putIntNow(key, value);
        }
        showProfile();
    }


    void showSaveError(Throwable throwable) throws Exception {
        ToastUtils.show(getContext(), R.string.pedometer_set_value_error);
    }

    /**
     * Call this only after onCreateView, because profile and mTxtGoal are set there; before that
     * it throws NullPointerException.
     */
    public void setGoal(int goal) {
        profile.setGoal(goal);
        mTxtGoal.setText(profile.getGoalDes());
    }
}

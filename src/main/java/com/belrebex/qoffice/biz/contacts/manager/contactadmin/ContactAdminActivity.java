/*
 * Shows an organization's or a department's administrators as swipeable cards, each with chat and
 * call actions. Callers launch it through the startActivity overloads, which pack ids, a ready
 * admin list and an optional quick-reply map into intent extras. onCreate reads the extras,
 * restores the map's key order and sets the footer by origin. It then either shows the passed list
 * or fetches one through the contact manager, chosen by origin and department. initView puts the
 * list into the pager and keeps a "page/total" counter in step. Card clicks open a chat, prefilled
 * or chosen from a list dialog, or place a call. The header buttons go back, open customer service
 * or start an admin application.
 */
package com.belrebex.qoffice.biz.contacts.manager.contactadmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.recycleadapter.RecyclingPagerAdapter;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.RxTransformers;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.DialogItem;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.manager.applyadmin.ApplyAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactAdminActivity extends SwipeBackActivity {
    @BindView(com.belrebex.base.R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.back)
    FontIcon back;
    @BindView(com.belrebex.base.R.id.bt_recommend)
    TextView btRecommend;
    @BindView(com.belrebex.base.R.id.current_tv)
    TextView currentTv;

    @BindView(com.belrebex.mail.R.id.title)
    TextView mTitle;
    @BindView(com.belrebex.base.R.id.btn_service)
    TextView btnService;

    public static final String ORG_ID = "orgId";
    public static final String GROUPID = "groupid";
    public static final String DEPT_ID = "deptId";
    public static final String DEPT_IDS = "deptIds";
    /**
     * The extra holding the origin code is read with a default of -1, so launches that omit it
     * match none of the FROM_ codes and fall to the default paths.
     */
    public static final String FROM = "info_error";
    private static final String EXTRA_PARAM_ADMINS = "dept_admins";

    /**
     * The origin codes choose which admin query getManagerUser runs, whether the footer is
     * relabelled, and whether a chat without a content map opens at once or shows the quick-reply
     * list.
     */
    public static final int FROM_INFOERROR = 1;//信息纠错
    public static final int FROM_ROOM_MANAGER = 2;//场所管理员
    public static final int FROM_FARE_MANAGER = 3;

    private long orgId;
    /**
     * A value of 0 means no department was given; onCreate and getManagerUser then treat the
     * screen as organization-level.
     */
    private long deptId;
    private List<Long> deptIds;
    private List<UserVo> mUserVos;
    private int from;
    /**
     * Maps each quick-reply label to the message sent for it. When the key list also arrived,
     * onCreate replaces it with a LinkedHashMap in the sender's order, which is the order the
     * dialog shows.
     */
    private HashMap<String, String> mContentMap;

    private Map<Long, UserVo> userVoMap = new HashMap<>();


    /**
     * This is the only overload that sends a department id list and an origin code. The
     * FROM_INFOERROR query reads that id list.
     */
    public static void startActivity(Context context, long orgId, List<Long> deptIds, int from) {
        Intent intent = new Intent(context, ContactAdminActivity.class);
        intent.putExtra(ORG_ID, orgId);
        intent.putExtra(DEPT_IDS, (Serializable) deptIds);
        intent.putExtra(FROM, from);
        context.startActivity(intent);
    }

    /**
     * Sends the organization id alone. With no admins, no department and no origin, onCreate
     * fetches the organization-wide admins.
     */
    public static void startActivity(Context context, long orgId) {
        Intent intent = new Intent(context, ContactAdminActivity.class);
        intent.putExtra(ORG_ID, orgId);
        context.startActivity(intent);
    }

    /**
     * A non-null admin list here is shown directly, and no query runs.
     */
    public static void startActivity(Context context, long orgId, List<UserVo> admins) {
        Intent intent = new Intent(context, ContactAdminActivity.class);
        intent.putExtra(ORG_ID, orgId);
        intent.putExtra(EXTRA_PARAM_ADMINS, (Serializable) admins);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, long orgId, List<UserVo> admins, LinkedHashMap<String, String> content) {
        Intent intent = new Intent(context, ContactAdminActivity.class);
        intent.putExtra(ORG_ID, orgId);
        intent.putExtra(EXTRA_PARAM_ADMINS, (Serializable) admins);
        intent.putExtra("content", content);
        // The map's keys also travel as a separate ordered list, so onCreate can rebuild the
        // entries in this insertion order; a null map sends a null key list.
        intent.putStringArrayListExtra("content_keys", content == null ? null : new ArrayList<>(content.keySet()));
        context.startActivity(intent);
    }

    public static void startActivity(Context context, long orgId, long deptId, List<UserVo> admins) {
        Intent intent = new Intent(context, ContactAdminActivity.class);
        intent.putExtra(ORG_ID, orgId);
        intent.putExtra(DEPT_ID, deptId);
        intent.putExtra(EXTRA_PARAM_ADMINS, (Serializable) admins);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, long orgId, long deptId, List<UserVo> admins, LinkedHashMap<String, String> content) {
        Intent intent = new Intent(context, ContactAdminActivity.class);
        intent.putExtra(ORG_ID, orgId);
        intent.putExtra(DEPT_ID, deptId);
        intent.putExtra(EXTRA_PARAM_ADMINS, (Serializable) admins);
        intent.putExtra("content", content);
        intent.putStringArrayListExtra("content_keys", content == null ? null : new ArrayList<>(content.keySet()));
        context.startActivity(intent);
    }

    /**
     * The group id is read only when the recommend button is tapped, and only if a department id
     * above 0 was also given.
     */
    public static void startActivity(Context context, long groupId, long orgId, long deptId, List<UserVo> admins) {
        Intent intent = new Intent(context, ContactAdminActivity.class);
        intent.putExtra(GROUPID, groupId);
        intent.putExtra(ORG_ID, orgId);
        intent.putExtra(DEPT_ID, deptId);
        intent.putExtra(EXTRA_PARAM_ADMINS, (Serializable) admins);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.base.R.layout.activity_contacts_manager);
        ButterKnife.bind(this);
        deptId = getIntent().getLongExtra(DEPT_ID, 0);
        from = getIntent().getIntExtra(FROM, -1);
        // The unchecked cast relies on the overload at the top, which is the only one that stores
        // a List<Long> under DEPT_IDS.
        deptIds = (List<Long>) getIntent().getSerializableExtra(DEPT_IDS);
        mContentMap = (HashMap<String, String>) getIntent().getSerializableExtra("content");
        ArrayList<String> contentKeys = getIntent().getStringArrayListExtra("content_keys");
        // Example: keys ["B","A"] with map {A=x, B=y} give a LinkedHashMap B=y then A=x. A key the
        // map lacks is still added, with a null message.
        if (mContentMap != null && contentKeys != null) {
            LinkedHashMap<String, String> orderedMap = new LinkedHashMap<>();
            for (String key : contentKeys) {
                orderedMap.put(key, mContentMap.get(key));
            }
            mContentMap = orderedMap;
        }
        // The footer is set before any data loads, because it depends only on the origin code.
        buildFooterView(from);
        // Without an organization id nothing can be shown or fetched, so the activity closes right
        // away.
        if (getIntent().hasExtra(ORG_ID)) {
            orgId = getIntent().getLongExtra(ORG_ID, -1);
            mUserVos = (List<UserVo>) getIntent().getSerializableExtra(EXTRA_PARAM_ADMINS);
            // Only a department-level launch swaps the title. An organization-level launch keeps
            // the title from the layout.
            if (deptId != 0){
                setDeptUI();
            }
            // A passed list, even an empty one, skips the network query; only a missing list
            // triggers getManagerUser.
            if (mUserVos != null) {
                initView(mUserVos);
            } else {
                getManagerUser();
            }

        } else {
            finish();
        }
    }

    private void setDeptUI() {
        mTitle.setText(getString(com.belrebex.base.R.string.contact_dept_admin_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Picks one query. FROM_INFOERROR queries by the department id list. The room and fare origins
     * query by role. Otherwise the query goes by organization when deptId is 0, and by department
     * when it isn't. Example: the two-argument launch gives from = -1 and deptId = 0, so
     * getOrgAdminsByOrgId runs.
     */
    private void getManagerUser() {
        showProgressDialog();
        Observable<List<UserVo>> observable;
        if (from == FROM_INFOERROR) {
            observable = AppContext.getInstance().getContactManager().getDeptAdminsByDeptIds(orgId, deptIds, 10);
        } else {
            if (from == FROM_ROOM_MANAGER) {

                // Using INVISIBLE rather than GONE hides the recommend button but keeps its space
                // in the layout.
                btRecommend.setVisibility(View.INVISIBLE);
                observable = AppContext.getInstance().getContactManager().getAdminByRole(orgId, 9, false,10);
            } else if (from == FROM_FARE_MANAGER){
                observable = AppContext.getInstance().getContactManager().getAdminByRole(orgId, 8, true,10);
            }else {
                if (deptId == 0) {
                    observable = AppContext.getInstance().getContactManager().getOrgAdminsByOrgId(orgId,10);
                } else {
                    observable = AppContext.getInstance().getContactManager().getDeptAdminsByDeptId(orgId, deptId,10);
                }
            }
        }
        // The subscription joins the activity's composite container instead of being held alone,
        // and the stream is composed with the shared transformer before the observer touches
        // views.
        mCompositeSubscription.add(
                observable.compose(RxTransformers.observeMainTransformer())
                        .subscribeWith(new DisposableObserver<List<UserVo>>() {
                            @Override
                            public void onError(Throwable e) {
                                // On failure only the progress dialog closes; the pager keeps no
                                // adapter and the counter keeps its layout text.
                                hideProgressDialog();
                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onNext(List<UserVo> uList) {
                                hideProgressDialog();
                                // An empty or null result leaves the screen as it is, the same as
                                // a failure.
                                if (!CollectionUtils.isEmpty(uList)) {
                                    initView(uList);
                                }
                            }
                        })
        );
    }

    private void buildFooterView(int from) {
        FontIcon firstIcon = (FontIcon) findViewById(com.belrebex.base.R.id.icon1);
        FontIcon secondIcon = (FontIcon) findViewById(com.belrebex.base.R.id.icon2);
        FontIcon thirdIcon = (FontIcon) findViewById(com.belrebex.base.R.id.icon3);
        TextView firstTv = (TextView) findViewById(com.belrebex.base.R.id.name1);
        TextView secondTv = (TextView) findViewById(com.belrebex.base.R.id.name2);
        TextView thirdTv = (TextView) findViewById(com.belrebex.base.R.id.name3);
        TextView tipTv = (TextView) findViewById(com.belrebex.base.R.id.tip_tv);
        switch (from) {
            case FROM_ROOM_MANAGER:
                firstIcon.setText(com.belrebex.base.R.string.icon_font_huiyiyaoqing);
                secondIcon.setText(com.belrebex.base.R.string.icon_font_bianji);
                thirdIcon.setText(com.belrebex.base.R.string.icon_font_guanli);

                firstTv.setText(R.string.meeting_room_footer_create);
                secondTv.setText(R.string.meeting_room_footer_info);
                thirdTv.setText(R.string.meeting_room_footer_manager);

                tipTv.setText(R.string.meeting_room_admin_ability);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * An offscreen limit of 3 keeps up to three pages on each side of the current one alive.
     * Example: with 5 admins the counter starts at "1/5".
     */
    private void initView(List<UserVo> uList) {
        viewpager.setPageTransformer(true, new ScalePageTransformer());
        // 设置Adapter
        viewpager.setAdapter(new TubatuAdapter(ContactAdminActivity.this, uList));
        currentTv.setText("1/" + uList.size());

        viewpager.setOffscreenPageLimit(3);
        // 设置滑动监听

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // i is zero-based, and i + 1 is added before the string is joined, so selecting
                // index 2 of 5 shows "3/5" and not "21/5".
                currentTv.setText(i + 1 + "/" + uList.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Builds one card per admin through RecyclingPagerAdapter's getView. As an inner class it
     * reads the activity's mContentMap and from when a card is clicked.
     */
    public class TubatuAdapter extends RecyclingPagerAdapter {
        private List<UserVo> mList = new ArrayList<>();
        private final Activity mContext;
        /**
         * Holds the most recent quick-reply dialog. Each chat click replaces it, and an item click
         * dismisses whichever dialog this field holds at that moment.
         */
        private ListDialog dialog = null;

        public TubatuAdapter(Activity context, List<UserVo> list) {
            mList = list;
            mContext = context;
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {
            final UserVo userVo = mList.get(position);
            ViewHolder holder;
            // A recycled page already carries its holder in its tag, so only new pages are
            // inflated and bound.
            if (view == null) {
                view = View.inflate(mContext, com.belrebex.base.R.layout.contacts_manager_card, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The uid is turned into a string by concatenation, the same id form passed to chat
            // and call.
            holder.imgAvatar.setUserInfo(userVo.name, userVo.uid + "");
            holder.tvName.setText(userVo.name);
            // Empty values are cleared explicitly, because a recycled card could still show the
            // previous admin's department or title.
            if (TextUtils.isEmpty(userVo.departName)) {
                holder.tvDepartment.setText("");
            } else {
                holder.tvDepartment.setText(userVo.departName);
            }
            if (TextUtils.isEmpty(userVo.title)) {
                holder.tvPosition.setText("");
            } else {
                holder.tvPosition.setText(userVo.title);
            }

            // Chat flow. With a content map, a map of one entry opens the chat at once with that
            // entry's message; a larger map turns its keys into dialog labels. Without a map, the
            // room-manager origin opens a plain chat, and other origins use the quick-reply string
            // array.
            holder.chatLayout.setOnClickListener(v -> {
                MobclickAgent.onEvent(mContext, "contacts_contactadmin_chat_click");
                EventLogger.logEvent(372);
                String[] arrayStr;
                if (mContentMap != null) {
                    arrayStr = new String[mContentMap.size()];
                    int j = 0;
                    for (Map.Entry<String, String> stringStringEntry : mContentMap.entrySet()) {
                        // The size check sits inside the loop, so a one-entry map returns on the
                        // first pass. An empty map never enters the loop and leaves a zero-length
                        // array, so no dialog opens.
                        if (mContentMap.size() == 1) {
                            ChatDetailActivity.startActivity(mContext, userVo.uid + "",
                                    userVo.name, 1, stringStringEntry.getValue());
                            return;
                        }
                        arrayStr[j++] = stringStringEntry.getKey();
                    }
                } else {
                    if (from == FROM_ROOM_MANAGER){
                        ChatDetailActivity.startActivity(mContext, userVo.uid + "",
                                userVo.name, 1);
                        return;
                    }
                    arrayStr = mContext.getResources().getStringArray(com.belrebex.base.R.array.quick_repy);
                }
                List<DialogItem> items = new ArrayList<>();
                // When there are no labels, the click only logs its events and opens nothing.
                if (arrayStr != null && arrayStr.length > 0) {
                    for (String arrayItem : arrayStr) {
                        // Each item captures its own label; getShowText returns it, and onClick
                        // uses it to find the message.
                        items.add(new DialogItem() {

                            @Override
                            public void onClick() {
                                String message = "";
                                String showText = getShowText();
                                // With a content map the label is its key. Without one, only the
                                // three known program labels give a message, and any other label
                                // sends an empty string.
                                if (mContentMap != null) {
                                    message = mContentMap.get(showText);
                                } else if (mContext.getString(com.belrebex.base.R.string.name_program).equals(showText)) {
                                    message = mContext.getString(com.belrebex.base.R.string.name_program_content);
                                } else if (mContext.getString(com.belrebex.base.R.string.part_program).equals(showText)) {
                                    message = mContext.getString(com.belrebex.base.R.string.part_program_content);
                                } else if (mContext.getString(com.belrebex.base.R.string.position_program).equals(showText)) {
                                    message = mContext.getString(com.belrebex.base.R.string.position_program_content);
                                }
                                // The dialog field is assigned below, before show(), so by the
                                // time an item is clicked it refers to the dialog that contains
                                // the item.
                                dialog.dismiss();
                                ChatDetailActivity.startActivity(mContext, userVo.uid + "",
                                        userVo.name, 1, message);
                            }

                            @Override
                            public String getShowText() {
                                return arrayItem;
                            }
                        });
                    }
                    dialog = new ListDialog(mContext, items,true);
                    // The dialog was just created, so this check always passes here.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            });

            holder.callLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "contacts_contactadmin_ra_click");
                    EventLogger.logEvent(373);
                    // The mobile number, name and uid of the admin on this card are captured when
                    // the page is bound.
                    CoreHelper.callPhoneWithNames(mContext, userVo.mobile, userVo.name, String.valueOf(userVo.uid));
                }
            });
            return view;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * ButterKnife.bind fills these fields through the companion ViewHolder binding class, so
         * the field names and ids must stay in step with it.
         */
        class ViewHolder {
            @BindView(com.belrebex.base.R.id.img_avatar)
            AvatarImageView imgAvatar;
            @BindView(com.belrebex.base.R.id.tv_name)
            TextView tvName;
            @BindView(com.belrebex.base.R.id.department_tv)
            TextView tvDepartment;
            @BindView(com.belrebex.base.R.id.position_tv)
            TextView tvPosition;
            @BindView(com.belrebex.base.R.id.call_layout)
            LinearLayout callLayout;
            @BindView(com.belrebex.base.R.id.chat_layout)
            LinearLayout chatLayout;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }


    /**
     * Clicks reach this method through the binding class's listeners, so each case id must match
     * an id that class registers.
     */
    @OnClick({R.id.back, com.belrebex.base.R.id.bt_recommend, com.belrebex.base.R.id.btn_service})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case com.belrebex.base.R.id.btn_service:
                CoreHelper.showCustomerService(this);
                break;
            case com.belrebex.base.R.id.bt_recommend:
                // With a department id above 0, the application is made for that department, and
                // also for the group when a group id above 0 was passed. Otherwise it is made for
                // the organization.
                if (deptId > 0) {
                    long groupId = getIntent().getLongExtra(GROUPID, 0);
                    if (groupId > 0) {
                        ApplyAdminActivity.startActivity(this, groupId, orgId, deptId);
                    } else {
                        ApplyAdminActivity.startActivity(this, orgId, deptId);
                    }
                } else {
                    ApplyAdminActivity.startActivity(this, orgId);
                    // The analytics events are logged only on the organization-level branch.
                    MobclickAgent.onEvent(this, "contacts_contactadmin_ra_click");
                    EventLogger.logEvent(373);
                }

                break;
            default:
                break;

        }
    }
}

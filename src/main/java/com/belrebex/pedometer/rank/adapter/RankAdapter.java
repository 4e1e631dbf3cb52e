/*
 * ListView adapter for a step-count ranking: each PedometerItem becomes a row with rank, a medal
 * icon for ranks 1 to 3, avatar, name, step count and, unless hidePraise is set, a praise count
 * and button. Two layouts are chosen by the item's type, type 0 being the current user's own row.
 * Tapping a praise button calls StepManager.praiseUser on an io thread; the result returns on the
 * main thread to markPraised via PraiseMarkConsumer or to onPraiseError via PraiseErrorConsumer.
 * These subscriptions are collected in a CompositeDisposable that dispose releases.
 */
package com.belrebex.pedometer.rank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.RxUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.UserSession;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.pedometer.R;
import com.belrebex.pedometer.data.StepManager;
import com.belrebex.pedometer.event.PraiseEvent;
import com.belrebex.pedometer.model.PedometerItem;
import com.belrebex.pedometer.rank.PraiseMeActivity;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RankAdapter extends BaseAdapter implements View.OnClickListener {

    private List<PedometerItem> items;
    private LayoutInflater inflater;
    private Context context;
    private CompositeDisposable disposable;
    /**
     * Compared against -1: that value lets getView attach praise click handling and makes the
     * praise-me link start PraiseMeActivity with 0; any other value is passed on as is.
     */
    private long userId;

    /**
     * Fixed at construction; it decides whether freshly inflated rows hide their praise controls
     * and whether praise state is bound.
     */
    private boolean hidePraise;

    public RankAdapter(Context context, List<PedometerItem> items, boolean hidePraise, long userId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.hidePraise = hidePraise;
        this.userId = userId;
        // The field is still null at this point, so whatever ensureComposite returns becomes the
        // container that onClick adds praise subscriptions to.
        disposable = RxUtils.ensureComposite(disposable);
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, while getItemAt and getView index the list directly.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public PedometerItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids do not follow an item after setItems changes the order.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView requires each type to lie between 0 and getViewTypeCount() - 1, so item types
        // must be 0 or 1.
        return items.get(position).type;
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        RankViewHolder holder;
        View praiseMeLayout = null;
        // Only freshly inflated views get the hidePraise setup and the praiseMeLayout lookup; a
        // recycled view keeps the setup made when it was inflated, which holds because ListView
        // recycles views per type.
        if (convertView == null) {
            switch (type) {
                case 0: {
                    // Type 0 uses rank_me_item, where ll_praise_me is looked up; every other type
                    // uses rank_item.
                    convertView = inflater.inflate(R.layout.rank_me_item, null);
                    holder = new RankViewHolder(convertView);
                    convertView.setTag(holder);
                }
                break;
                default:
                    convertView = inflater.inflate(R.layout.rank_item, null);
                    holder = new RankViewHolder(convertView);
                    convertView.setTag(holder);
            }

            praiseMeLayout = holder.rootLayout.findViewById(R.id.ll_praise_me);

            if (hidePraise) {

                if (praiseMeLayout != null) {
                    praiseMeLayout.setVisibility(View.GONE);
                }

                holder.llPraise.setVisibility(View.GONE);

                // With praise hidden, the step count is anchored to the parent's right edge,
                // vertically centred, with a 10dp right margin converted to pixels.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                lp.setMargins(0, 0, DensityUtil.dip2px(context, 10f), 0);
                holder.tvStepCount.setLayoutParams(lp);
            }

        } else {
            holder = (RankViewHolder) convertView.getTag();
        }
        // Appending an empty string turns the int into text; passing the int alone to setText
        // would be read as a string resource id.
        holder.tvRank.setText(items.get(position).rank + "");
        holder.tvName.setText(items.get(position).name);
        holder.tvStepCount.setText(items.get(position).stepCount + "");

        setRankIcon(holder, items.get(position).rank);
        // This session id is a String and shadows the long userId field inside this method.
        final String userId = UserSession.getInstance().getUserId();
        final String name = UserSession.getInstance().getMyName();

        holder.avatarImg.setTextSize(10);
        // For the current user the avatar takes the name from the session, not the one stored in
        // the item.
        if(items.get(position).uid.equals(userId)){
            holder.avatarImg.setUserInfo(name, userId);
        } else {
            holder.avatarImg.setUserInfo(items.get(position).name, items.get(position).uid);
        }

        // In rank_item rows the user's own entry is highlighted and relabelled; type 0 rows always
        // show the self label.
        if(type != 0) {
            if(items.get(position).uid.equals(userId)){
                holder.rootLayout.setBackgroundResource(R.color.pedometer_rank_self_item);
                holder.tvName.setText(context.getString(R.string.pedometer_myself));
            } else {
                holder.rootLayout.setBackgroundResource(R.color.c_ff);
            }
        } else {
            holder.tvName.setText(context.getString(R.string.pedometer_myself));
        }

        if (this.userId == -1) {
            // The listener is this adapter, whose onClick tells the praise button from the
            // praise-me link by view id.
            holder.llPraise.setOnClickListener(this);
        }
        if (!hidePraise) {
            if (items.get(position).isPraise) {
                holder.fiPraise.setTextColor(context.getResources().getColor(R.color.red));
                // A praised row is made unclickable; markPraised sets isPraise, so the next bind
                // after a successful praise disables the button.
                holder.llPraise.setClickable(false);
            } else {
                holder.fiPraise.setTextColor(context.getResources().getColor(R.color.c_cc));
                holder.llPraise.setClickable(true);
            }

            // onClick reads this uid tag back to know which user to praise.
            holder.llPraise.setTag(items.get(position).uid);
            holder.txtPraiseCount.setText(items.get(position).praiseNumber + "");

            // Non-null only when this call inflated the view, so only those rows get the praise-me
            // click listener.
            if (praiseMeLayout != null) {
                praiseMeLayout.setOnClickListener(this);
            }
        }

        return convertView;

    }

    private void setRankIcon(RankViewHolder holder, int rank) {
        switch (rank) {
            case 1:
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setBackgroundResource(R.drawable.rank_first);
                break;
            case 2:
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setBackgroundResource(R.drawable.rank_second);
                break;
            case 3:
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setBackgroundResource(R.drawable.rank_third);
                break;
            default:
                holder.rankIcon.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_praise) {
            final String uid = (String) v.getTag();
            // Adding the subscription to the composite lets dispose release requests still
            // pending.
            disposable.add(StepManager.getInstance().praiseUser(uid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PraiseMarkConsumer.create(this, uid, v), PraiseErrorConsumer.create(this)));
        } else if(v.getId() == R.id.ll_praise_me) {
            if (-1 == userId) {
                // The -1 value is mapped to 0L before starting PraiseMeActivity.
                PraiseMeActivity.startActivity(context, 0L);
            } else {
                PraiseMeActivity.startActivity(context, userId);
            }
        }
    }

    final void markPraised(String uid, View v, String data) throws Exception {

        // The clicked view's icon turns red at once only when the emitted value equals the uid;
        // the list update below runs either way.
        if (uid.equals(data)) {
            FontIcon fontIcon = (FontIcon) v.findViewById(R.id.fi_praise);
            fontIcon.setTextColor(context.getResources().getColor(R.color.red));
        }

        // Every item with that uid is marked and its count raised, for example from 4 to 5, so the
        // rebind shows the red icon, the disabled button and the new count.
        for (PedometerItem item : items) {
            if (uid.equals(item.uid)) {
                item.isPraise = true;
                item.praiseNumber++;
            }
        }
        notifyDataSetChanged();
        // PraiseEvent is posted on the default EventBus after the list has been refreshed.
        EventBus.getDefault().post(new PraiseEvent());
    }

    void onPraiseError(Throwable throwable) throws Exception {
        // The throwable is not used; only a fixed toast message is shown.
        ToastUtils.show(context, "点赞失败,请重试");
    }

    public void setItems(List<PedometerItem> items) {
        // The new list replaces the old one without copying; null is accepted by getCount, which
        // reports it as empty.
        this.items = items;
        notifyDataSetChanged();
    }

    public void dispose() {
        // Hands the composite holding every praise subscription from onClick to RxUtils.dispose in
        // one call.
        RxUtils.dispose((Disposable) disposable);
    }

    /**
     * Bindings are looked up in whichever layout was inflated, so both rank_me_item and rank_item
     * must contain every one of these ids, or ButterKnife.bind fails.
     */
    class RankViewHolder {
        @BindView(R.id.iv_avatar_img)
        AvatarImageView avatarImg;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_step_count)
        TextView tvStepCount;
        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.rank_icon)
        ImageView rankIcon;
        @BindView(R.id.ll_praise)
        LinearLayout llPraise;
        @BindView(R.id.root_layout)
        View rootLayout;
        @BindView(R.id.fi_praise)
        FontIcon fiPraise;
        @BindView(R.id.txt_praise_count)
        TextView txtPraiseCount;

        RankViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

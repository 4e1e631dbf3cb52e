/*
 * Feeds a RecyclerView of phone meeting orders whose rows are section titles, "more" links, orders
 * not yet started and orders already started, each chosen by the item's numeric type.
 * getItemViewType returns that type, onCreateViewHolder maps it to a holder, and onBindViewHolder
 * hands the item at the same position to that holder's bind, which also stores the item as a view
 * tag. Click handlers later read the tag back to open a detail screen, open a longer list, join a
 * call through the presenter or, after a confirm dialog, delete an order. An empty list is drawn
 * as one full-size empty view.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneDetailActivity;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneHelper;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneListPresenter;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneMoreListActivity;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderListItemVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference and not copied, so each bind shows whatever the caller's list holds at
     * that moment.
     */
    private List<OrderListItemVo> items;
    /**
     * Receives the join and delete requests raised by the order rows.
     */
    private OrderPhoneListPresenter presenter;

    public OrderListAdapter(Context context, List<OrderListItemVo> items, OrderPhoneListPresenter presenter) {
        this.context = context;
        this.items = items;
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A view type outside 0 to 9 matches no case and returns null, which RecyclerView does not
        // accept as a holder.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                StandardEmptyView view = new StandardEmptyView(context);
                // Taking the parent's measured size makes the empty view fill the whole list area
                // instead of wrapping its content.
                int height = viewGroup.getMeasuredHeight();
                int width = viewGroup.getMeasuredWidth();
                view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
                view.setImageRes(R.drawable.group_call_history_empty);
                view.setTitle(R.string.empty_group_call_title);
                view.setSubTitle(R.string.empty_group_call_subtitle);
                view.setMainButtonVisibility(View.GONE);
                view.setHelpButtonLyVisibility(View.GONE);
                holder = new EmptyViewHolder(view);
                break;
            // Types 1 to 3 share the title layout, and TitleViewHolder.bind picks the text by
            // type.
            case 1:
            case 2:
            case 3:
                holder = new TitleViewHolder(LayoutInflater.from(context).inflate(com.belrebex.uban.R.layout.item_order_list_title, viewGroup, false));
                break;
            // Types 4 to 6 share one layout, and the type decides which longer list a tap opens.
            case 4:
            case 5:
            case 6:
                holder = new MoreViewHolder(LayoutInflater.from(context).inflate(com.belrebex.uban.R.layout.item_order_list_more, viewGroup, false));
                break;
            case 7:
                holder = new OrderNotStartViewHolder(LayoutInflater.from(context).inflate(com.belrebex.uban.R.layout.item_order_list_not_start, viewGroup, false));
                break;
            // Types 8 and 9 are drawn the same way.
            case 8:
            case 9:
                holder = new OrderStartedViewHolder(LayoutInflater.from(context).inflate(com.belrebex.uban.R.layout.item_order_list_started, viewGroup, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // EmptyViewHolder matches no branch, so while the list is empty items is never indexed
        // here.
        if (viewHolder instanceof TitleViewHolder) {
            ((TitleViewHolder) viewHolder).bind(items.get(i));
        } else if (viewHolder instanceof MoreViewHolder) {
            ((MoreViewHolder) viewHolder).bind(items.get(i));
        } else if (viewHolder instanceof OrderNotStartViewHolder) {
            ((OrderNotStartViewHolder) viewHolder).bind(items.get(i));
        } else if (viewHolder instanceof OrderStartedViewHolder) {
            ((OrderStartedViewHolder) viewHolder).bind(items.get(i));
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still shows one item: the empty view
        return CollectionUtils.isEmpty(items) ? 1 :items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Tests the same condition as getItemCount, so type 0 is returned only for the single
        // position 0 of an empty list.
        return CollectionUtils.isEmpty(items) ? 0 :items.get(position).getType();
    }

    /**
     * Row that leads to a longer order list. The type stored by bind selects which list opens.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.more_tv)
        TextView moreTv;

        private MoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // MoreClickListener calls onClick with the tapped itemView, whose tag bind has set to
            // the row's item.
            itemView.setOnClickListener(MoreClickListener.create(this));
        }

        void onClick(View view) {
            OrderListItemVo item = (OrderListItemVo) view.getTag();
            if (item != null) {
                // Maps the row type to the list argument: 4 opens list 0, 5 opens list 2 and 6
                // opens list 3. Any other type, or a missing tag, does nothing.
                switch (item.getType()) {
                    case 4:
                        OrderPhoneMoreListActivity.startActivity(context, 0);
                        break;
                    case 5:
                        OrderPhoneMoreListActivity.startActivity(context, 2);
                        break;
                    case 6:
                        OrderPhoneMoreListActivity.startActivity(context, 3);
                        break;
                }
            }
        }

        private void bind(OrderListItemVo item) {
            // onClick later receives this same itemView, so the tag is how it learns the row's
            // type.
            itemView.setTag(item);
            moreTv.setText(com.belrebex.uban.R.string.order_phone_list_more);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.uban.R.id.title_tv)
        TextView titleTv;

        private TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bind(OrderListItemVo item) {
            itemView.setTag(item);
            // Only types 1, 2 and 3 have a title text. Any other type sets none.
            if (item.getType() == 1) {
                titleTv.setText(com.belrebex.uban.R.string.order_phone_list_title_1);
            } else if (item.getType() == 2) {
                titleTv.setText(com.belrebex.uban.R.string.order_phone_list_title_2);
            } else if (item.getType() == 3) {
                titleTv.setText(com.belrebex.uban.R.string.order_phone_list_title_3);
            }
        }
    }

    /**
     * Row for an order that has started. A tap opens its detail screen, and a long press asks
     * before deleting it.
     */
    class OrderStartedViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.uban.R.id.title_tv)
        TextView titleTv;

        @BindView(com.belrebex.uban.R.id.sub_title_tv)
        TextView subTitleTv;

        @BindView(com.belrebex.uban.R.id.time_tv)
        TextView timeTv;

        private OrderStartedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(OrderStartedClickListener.create(this));
            itemView.setOnLongClickListener(OrderStartedLongClickListener.create(this));
        }

        /**
         * Reads the item from the tag of the view it is given. bind stores the item on itemView,
         * so a missing tag or order simply does nothing.
         */
        final void onItemClick(View view) {
            OrderListItemVo item = (OrderListItemVo) view.getTag();
            if (item != null && item.getOrderPhoneVo() != null) {
                OrderPhoneDetailActivity.startActivity(context, item.getOrderPhoneVo().getOrderId());
            }
        }

        boolean confirmDelete(View view) {
            CoreHelper.showTextDialog(context, context.getString(R.string.del_card), OrderStartedViewRunnable.create(this, view));
            // Returning true consumes the long press, so no plain tap fires after it. The dialog's
            // runnable is built from this holder and the pressed view.
            return true;
        }

        /**
         * Passes the tagged order to the presenter for deletion, and skips the call when the tag
         * or its order is absent.
         */
        final void onEnterClick(View view) {
            OrderListItemVo item = (OrderListItemVo) view.getTag();
            if (item != null && item.getOrderPhoneVo() != null) {
                presenter.deleteOrderPhone(item.getOrderPhoneVo());
            }
        }


        private void bind(OrderListItemVo item) {
            itemView.setTag(item);
            OrderPhoneVo orderPhoneVo = item.getOrderPhoneVo();
            // Holders are recycled, so the row is hidden when there is no order and explicitly
            // made visible again when there is one.
            if (orderPhoneVo == null) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                titleTv.setText(orderPhoneVo.getSubject());
                subTitleTv.setText(orderPhoneVo.getMemberName());
                timeTv.setText(DateFormatter.formatChatTime(orderPhoneVo.getBeginTime()));
            }
        }
    }

    /**
     * Row for an order that has not started or is running. Tapping opens its detail screen, and
     * while the call runs an enter button joins it through the presenter.
     */
    class OrderNotStartViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.uban.R.id.during_phone_view)
        View duringPhoneView;

        @BindView(com.belrebex.uban.R.id.title_tv)
        TextView titleTv;

        @BindView(com.belrebex.uban.R.id.sub_title_tv)
        TextView subTitleTv;

        @BindView(com.belrebex.uban.R.id.enter_phone_tv)
        TextView enterPhoneTv;

        @BindView(com.belrebex.uban.R.id.left_time_layout)
        LinearLayout leftTimeLayout;

        @BindView(com.belrebex.uban.R.id.left_time_tv)
        TextView leftTimeTv;

        private OrderNotStartViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The row and its enter button get separate listeners, and each handler reads the item
            // from the tag of the view passed in.
            itemView.setOnClickListener(OrderNotStartClickListener.create(this));
            enterPhoneTv.setOnClickListener(OrderNotStartedClickListener.create(this));
        }

        final void onItemClick(View view) {
            OrderListItemVo item = (OrderListItemVo) view.getTag();
            if (item != null && item.getOrderPhoneVo() != null) {
                OrderPhoneDetailActivity.startActivity(context, item.getOrderPhoneVo().getOrderId());
            }
        }

        void onEnterPhoneClick(View view) {
            OrderListItemVo item = (OrderListItemVo) view.getTag();
            if (item != null && item.getOrderPhoneVo() != null) {
                presenter.joinOrderPhone(item.getOrderPhoneVo());
            }
        }

        private void bind(OrderListItemVo item) {
            itemView.setTag(item);
            // The button needs its own tag because a tap on it passes enterPhoneTv rather than
            // itemView to onEnterPhoneClick.
            enterPhoneTv.setTag(item);
            OrderPhoneVo orderPhoneVo = item.getOrderPhoneVo();
            if (orderPhoneVo == null) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                // Status 1 is drawn as an ongoing call: highlight colours, a fixed subtitle, the
                // enter button shown and the countdown hidden.
                if (orderPhoneVo.getStatus() == 1) {
                    duringPhoneView.setVisibility(View.VISIBLE);
                    titleTv.setTextColor(context.getResources().getColor(R.color.icon_drawable_mutil_call));
                    titleTv.setText(orderPhoneVo.getSubject());
                    subTitleTv.setTextColor(context.getResources().getColor(R.color.icon_drawable_mutil_call));
                    subTitleTv.setText(context.getString(com.belrebex.uban.R.string.order_phone_during_some_time));
                    enterPhoneTv.setVisibility(View.VISIBLE);
                    leftTimeLayout.setVisibility(View.GONE);
                } else {
                    // Both branches set every colour and visibility again, because a recycled
                    // holder may still show the other state.
                    duringPhoneView.setVisibility(View.GONE);
                    titleTv.setTextColor(context.getResources().getColor(com.belrebex.uban.R.color.c_33));
                    titleTv.setText(orderPhoneVo.getSubject());
                    subTitleTv.setTextColor(context.getResources().getColor(R.color.c_99));
                    // getCreator() is dereferenced here, so an order outside status 1 needs a
                    // creator.
                    subTitleTv.setText(context.getString(com.belrebex.uban.R.string.order_phone_name_and_time, orderPhoneVo.getCreator().getDisplayName(), DateFormatter.formatDetailedTime(orderPhoneVo.getBeginTime())));
                    enterPhoneTv.setVisibility(View.GONE);

                    // Show the countdown only when the call starts within the next hour
                    if (orderPhoneVo.getBeginTime() - AccountManager.getInstance().getServerTime() > 0 && orderPhoneVo.getBeginTime() - AccountManager.getInstance().getServerTime() <= 60 * 60 * 1000) {
                        // Example: a begin time 30 minutes past server time gives a gap of
                        // 1,800,000 ms, inside 0 to 3,600,000, so the countdown shows. A gap of
                        // exactly 3,600,000 still shows it, while zero or a negative gap hides it.
                        leftTimeLayout.setVisibility(View.VISIBLE);
                        leftTimeTv.setText(context.getString(com.belrebex.uban.R.string.order_phone_min_time, OrderPhoneHelper.getRemainingMinutes(orderPhoneVo.getBeginTime())));
                    } else {
                        leftTimeLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Holds the type 0 empty view, which has no bind step.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}

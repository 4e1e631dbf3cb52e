/*
 * Renders a person's detail list from SinRecycleElem items and picks a row layout from each item's
 * type: 0 gives a phone-style row, 1 a remark row, and any other value a 10dp divider, including
 * the -1 returned for a null item. Phone rows set label, value and icons from the item's datatype.
 * They tag the row and its icons with the item so the one shared clickListener can tell what was
 * tapped. Remark rows carry the remark text as their tag. A long press on a phone value opens a
 * copy dialog for it.
 */
package com.belrebex.qoffice.biz.persondetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.persondetail.helper.CallDialogHelper;
import com.belrebex.qoffice.biz.persondetail.model.SinRecycleElem;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The adapter is its own long-click listener, attached only to phone-number views, whose tag is
 * the value string.
 */
public class RecycleAdapter extends RecyclerView.Adapter implements View.OnLongClickListener {


    private Context context;

    private List<SinRecycleElem> items;

    /**
     * One listener serves phone rows, their icons, the show-phone link and remark rows. It
     * receives SinRecycleElem tags from phone rows and icons and a String tag from remark rows.
     */
    private View.OnClickListener clickListener;

    public RecycleAdapter(Context context, List<SinRecycleElem> items, View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which returns the item's type.
        if (viewType == 0) {
            // The row is inflated without a parent, so it gets no layout params; each holder sets
            // full width itself.
            return new PhoneViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.personal_phone_item, null));
        } else if (1 == viewType) {
            return new RemarkViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.person_remark, null));

        } else {
            return new DividerViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.person_divider_item, null));
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhoneViewHolder) {
            PhoneViewHolder phoneViewHolder = (PhoneViewHolder) holder;
            SinRecycleElem info = items.get(position);
            // The show-phone link starts hidden on every bind and only datatype 2 shows it again,
            // because holders are recycled from other rows.
            phoneViewHolder.showPhone.setVisibility(View.GONE);
            if (info != null) {
                phoneViewHolder.phoneLabel.setText(info.getKey());
                phoneViewHolder.phoneNumber.setText(info.getValue());
                // Datatype 0 shows the value with no icons, and 1 shows the message and phone
                // icons. 3 shows only phoneIcon with the icon_font_fayoujian glyph, 4 shows a
                // phone icon only for an all-digit value, and 2 hides both icons in favour of the
                // link.
                if (info.getDatatype() == 0) {
                    phoneViewHolder.msnIcon.setVisibility(View.GONE);
                    phoneViewHolder.phoneIcon.setVisibility(View.GONE);
                } else if (info.getDatatype() == 1) {
                    phoneViewHolder.msnIcon.setVisibility(View.VISIBLE);
                    phoneViewHolder.phoneIcon.setVisibility(View.VISIBLE);
                    phoneViewHolder.msnIcon.setText(context.getString(com.belrebex.base.R.string.icon_font_xiaoxi));
                    phoneViewHolder.phoneIcon.setText(context.getString(com.belrebex.base.R.string.icon_font_dianhua));

                } else if (info.getDatatype() == 3) {
                    phoneViewHolder.phoneIcon.setVisibility(View.VISIBLE);
                    // INVISIBLE, unlike GONE, keeps the message icon's space in the layout.
                    phoneViewHolder.msnIcon.setVisibility(View.INVISIBLE);
                    phoneViewHolder.phoneIcon.setText(context.getString(com.belrebex.base.R.string.icon_font_fayoujian));
                } else if (info.getDatatype() == 4) {
                    phoneViewHolder.msnIcon.setVisibility(View.INVISIBLE);

                    // isDigitsOnly is true for an empty string, so emptiness is checked
                    // separately. A value with a non-digit such as "+" or "-" hides the icon, and
                    // "01234" shows it.
                    if (TextUtils.isEmpty(info.getValue()) || !TextUtils.isDigitsOnly(info.getValue())) {
                        phoneViewHolder.phoneIcon.setVisibility(View.INVISIBLE);
                    } else {
                        phoneViewHolder.phoneIcon.setVisibility(View.VISIBLE);
                        phoneViewHolder.phoneIcon.setText(context.getString(com.belrebex.base.R.string.icon_font_dianhua));
                    }

                } else if (info.getDatatype() == 2) {
                    phoneViewHolder.msnIcon.setVisibility(View.GONE);
                    phoneViewHolder.phoneIcon.setVisibility(View.GONE);
                    phoneViewHolder.showPhone.setOnClickListener(clickListener);
                    phoneViewHolder.showPhone.setVisibility(View.VISIBLE);
                }


                // Tags and listeners are set again on every bind, so a recycled holder does not
                // keep a previous item.
                phoneViewHolder.itemView.setTag(info);
                phoneViewHolder.itemView.setOnClickListener(clickListener);
                phoneViewHolder.msnIcon.setTag(info);
                phoneViewHolder.msnIcon.setOnClickListener(clickListener);
                phoneViewHolder.phoneIcon.setTag(info);
                phoneViewHolder.phoneIcon.setOnClickListener(clickListener);
                // 复制到粘贴板
                phoneViewHolder.phoneNumber.setTag(info.getValue());
                phoneViewHolder.phoneNumber.setOnLongClickListener(this);
            }
        } else if (holder instanceof RemarkViewHolder) {
            RemarkViewHolder remarkViewHolder = (RemarkViewHolder) holder;
            SinRecycleElem info = items.get(position);
            if (info != null) {
                remarkViewHolder.remarkText.setText(info.getValue());
            }
            // The remark row is tagged with the text itself, so the click listener receives a
            // String from these rows.
            remarkViewHolder.itemView.setTag(info.getValue());
            remarkViewHolder.itemView.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null item maps to -1, which onCreateViewHolder turns into a divider.
        if (items != null && items.get(position) != null) {
            return items.get(position).getType();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean onLongClick(View v) {
        // A view without a tag does nothing, yet the press is still consumed because true is
        // returned either way.
        if (v.getTag() != null) {
            String bodyStr = (String) v.getTag();
            // Records the copy in analytics and in EventLogger, then opens the copy dialog with
            // the tagged value.
            MobclickAgent.onEvent(context, "contacts_detailpage_allitem_copy_click");
            EventLogger.logEvent(6020);
            CallDialogHelper.create().showCopyDialog(context, bodyStr);
        }


        return true;
    }

    /**
     * phone
     */
    class PhoneViewHolder extends RecyclerView.ViewHolder {

        FontIcon msnIcon;
        FontIcon phoneIcon;
        TextView phoneLabel;
        TextView phoneNumber;
        TextView showPhone;

        public PhoneViewHolder(View view) {
            super(view);
            // Full width and wrap height are forced because the row was inflated without a parent.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            view.setLayoutParams(params);
            msnIcon = (FontIcon) view.findViewById(R.id.img_msn);
            phoneIcon = (FontIcon) view.findViewById(com.belrebex.base.R.id.img_mobile);
            phoneLabel = (TextView) view.findViewById(R.id.tv_phone);
            phoneNumber = (TextView) view.findViewById(R.id.phone_number);
            showPhone = (TextView) view.findViewById(R.id.showphone);
        }
    }

    /**
     * remark
     */
    class RemarkViewHolder extends RecyclerView.ViewHolder {

        TextView remarkText;


        public RemarkViewHolder(View view) {
            super(view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            remarkText = (TextView) view.findViewById(R.id.beizhu);
        }
    }

    /**
     * divider
     */
    class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View view) {
            super(view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 10));
            view.setLayoutParams(params);
        }
    }

}

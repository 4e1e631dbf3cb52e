package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.core.util.ContentFormatter;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import java.util.List;

/**
 * Conversation list adapter with four row types: 0 is the empty placeholder, 1 a single avatar, 2
 * a three-avatar group and 3 a four-avatar group.
 */
public class ConversationAdapter extends BaseListAdapter<Conversation> {
    private String currentUserId;

    public ConversationAdapter(Context context, List<Conversation> list) {
        super(context, list);
        currentUserId = AccountManager.getInstance().getUid();
    }

    /**
     * Security conversations get type 1, as does any conversation that is not type 2 or has fewer
     * than two members. Groups of 2–3 members use type 2 and groups of 4 or more use type 3; for
     * example, a type-2 conversation with 5 members gives 3.
     */
    @Override
    public int getItemViewType(int position) {
        // For an empty list, getCount still reports one row at position 0, so mList must not be
        // indexed.
        if (isListEmpty()) {
            return 0;
        }
        Conversation conversation = mList.get(position);
        if (conversation.isSecurity()) {
            return 1;
        }
        List<GroupUser> members = conversation.getMembers();
        // group chats with more than one member show a combined avatar
        if (conversation.getType() != 2
                || (members == null || members.size() <= 1)) {
            return 1;
        }
        if (members.size() >= 4) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder;
        int viewType = getItemViewType(position);
        // A view is reused only if its R.id.type tag matches, because a view of another type would
        // hold the wrong holder class under R.id.item.
        if (convertView == null || ((Integer) convertView.getTag(R.id.type) != viewType)) {
            if (viewType == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_emptyview_conversation, parent, false);
                convertView.setTag(com.belrebex.base.R.id.item, new EmptyViewHolder(convertView));
                viewHolder = null;
            } else if (viewType == 1) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.conversation_item, parent, false);
                viewHolder = new NormalViewHolder(convertView);
                convertView.setTag(com.belrebex.base.R.id.item, viewHolder);
            } else if (viewType == 2) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.conversation_item_three, parent, false);
                viewHolder = new ThreeViewHolder(convertView);
                convertView.setTag(com.belrebex.base.R.id.item, viewHolder);
            } else if (viewType == 3) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.conversation_item_four, parent, false);
                viewHolder = new FourViewHolder(convertView);
                convertView.setTag(com.belrebex.base.R.id.item, viewHolder);
            } else {
                viewHolder = null;
            }
            // Every newly built view gets the type tag, since the reuse check above reads it on
            // each later call.
            convertView.setTag(R.id.type, viewType);
        } else if (viewType == 0) {
            // A recycled empty row has nothing to bind.
            return convertView;
        } else {
            viewHolder = (CommonViewHolder) convertView.getTag(com.belrebex.base.R.id.item);
        }
        if (viewType != 0) {
            Conversation conversation = mList.get(position);
            if (conversation.isEncrypted()) {
                viewHolder.chatEnc.setVisibility(View.VISIBLE);
            } else {
                viewHolder.chatEnc.setVisibility(View.GONE);
            }
            if (viewHolder instanceof NormalViewHolder) {
                NormalViewHolder normal = ((NormalViewHolder) viewHolder);
                if (conversation.isSecurity()) {
                    normal.avatar.setPlaceholder(mContext.getResources().getColor(com.belrebex.base.R.color.security_bg_color), R.drawable.list_chat_security);
                } else if (conversation.getType() == 2) {
                    normal.avatar.setNameBackground(conversation.getName(), com.belrebex.base.R.drawable.xx_ic_head_default);
                } else if (conversation.getType() == 3) {
                    normal.avatar.setNameAndAvatarUrl(conversation.getName(), conversation.getAvatarUrl());
                } else {
                    normal.avatar.setUserInfo(conversation.getName(), conversation.getCid());
                }
            }
            // Type 2 guarantees at least two members, so indices 0 and 1 exist; index 2 is read
            // only when a third member is present.
            if (viewHolder instanceof ThreeViewHolder) {
                ThreeViewHolder three = ((ThreeViewHolder) viewHolder);
                List<GroupUser> list = conversation.getMembers();
                three.one.setUserInfo(list.get(0).getUserName(), list.get(0).getUserId());
                three.two.setUserInfo(list.get(1).getUserName(), list.get(1).getUserId());
                if (list.size() == 2) {//两个人的讨论组
                    three.three.setNameBackground("x", com.belrebex.base.R.drawable.xx_ic_head_default_xiao);
                } else {
                    three.three.setUserInfo(list.get(2).getUserName(), list.get(2).getUserId());
                }
                three.one.setTextSize(8);
                three.two.setTextSize(8);
                three.three.setTextSize(8);
            }
            // Type 3 guarantees at least four members; only the first four are shown.
            if (viewHolder instanceof FourViewHolder) {
                FourViewHolder four = ((FourViewHolder) viewHolder);
                List<GroupUser> list = conversation.getMembers();

                four.one.setUserInfo(list.get(0).getUserName(), list.get(0).getUserId());
                four.one.setTextSize(8);
                four.two.setUserInfo(list.get(1).getUserName(), list.get(1).getUserId());
                four.two.setTextSize(8);
                four.three.setUserInfo(list.get(2).getUserName(), list.get(2).getUserId());
                four.three.setTextSize(8);
                four.four.setUserInfo(list.get(3).getUserName(), list.get(3).getUserId());
                four.four.setTextSize(8);
            }
            String userName = conversation.getName();
            // Type-2 conversations with group type 2 show the department icon, so the name is
            // capped at 140dp instead of 200dp to leave it room.
            if (conversation.getType() == 2
                    && conversation.getGroupType() == 2) {
                viewHolder.departmentIcon.setVisibility(View.VISIBLE);
                viewHolder.name.setMaxWidth(DensityUtil.dipToPx(mContext, 140));
            } else {
                viewHolder.departmentIcon.setVisibility(View.GONE);
                viewHolder.name.setMaxWidth(DensityUtil.dipToPx(mContext, 200));
            }


            // Security rows prefix the name and replace the message with a fixed string; only the
            // time comes from the last message.
            if (conversation.isSecurity()) {
                viewHolder.message.setVisibility(View.VISIBLE);
                viewHolder.message.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                userName = mContext.getResources().getString(com.belrebex.base.R.string.security_pre) + userName;
                viewHolder.name.setText(userName);
                viewHolder.message.setText(com.belrebex.base.R.string.security_conversation);
                MessageVo messageVo = conversation.getLastMessage();
                if (messageVo != null) {
                    viewHolder.time.setVisibility(View.VISIBLE);
                    viewHolder.time.setText(DateFormatter.formatChatTime(conversation.getLastMessage().sendTime));
                } else {
                    viewHolder.time.setVisibility(View.GONE);
                }
            } else {
                viewHolder.name.setText(userName);
                String draft = conversation.getDraft();
                MessageVo vo = conversation.getLastMessage();
                // A draft takes precedence over the last message, and a time is shown only for a
                // nonzero draft time.
                if (!TextUtils.isEmpty(draft)) {
                    String draftDesc = mContext.getResources().getString(com.belrebex.base.R.string.draft);
                    // Only the label is tinted. For a 2-character label, the span covers [0, 2)
                    // and the space and draft text keep the default colour.
                    SpannableString spannableString = new SpannableString(draftDesc + " " + draft);
                    spannableString.setSpan(new ForegroundColorSpan(
                            mContext.getResources().getColor(com.belrebex.mail.R.color.c_brand)), 0,
                            draftDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewHolder.message.setVisibility(View.VISIBLE);
                    viewHolder.message.setText(spannableString);
                    if(conversation.getDraftTime()!=0){
                        viewHolder.time.setVisibility(View.VISIBLE);
                        viewHolder.time.setText(DateFormatter.formatChatTime(conversation.getDraftTime()));
                    }
                } else if (vo == null) {
                    viewHolder.message.setVisibility(View.GONE);
                    viewHolder.time.setVisibility(View.GONE);
                } else {
                    viewHolder.message.setVisibility(View.VISIBLE);
                    // The colour is reset on every bind because a recycled row may still carry the
                    // brand colour set below for status 2.
                    viewHolder.message.setTextColor(mContext.getResources().getColor(com.belrebex.base.R.color.tab_text_color));
                    int type = vo.type;
                    String content = CoreHelper.getConversationSummary(vo.type, vo.content);
                    // Category "3" prefixes the sender's name unless status is 2; status 2 tints
                    // the summary with the brand colour instead.
                    if (conversation.getCid().equals("3")) {
                        if (vo.status != 2) {
                            content = vo.getName() + ": " + content;
                        } else {
                            viewHolder.message.setTextColor(mContext.getResources().getColor(com.belrebex.mail.R.color.c_brand));
                        }
                    } else if (conversation.getType() == 2) {
                        // In type-2 conversations, type 9 messages get no sender prefix.
                        if (type != 9) {
                            // prefix the sender's name unless the message is our own
                            String prefix = "";
                            if (!TextUtils.isEmpty(vo.sendId) && !vo.sendId.equals(currentUserId)) {
                                prefix = vo.name + ": ";
                            }
                            content = prefix + content;
                        }
                    }
                    // Only one label applies, checked in order: at-me, then mark flag 4, flag 1
                    // and flag 2. For example, flags 5 (4|1) show the reply label.
                    if (conversation.isAtMe()) {
                        String draftDesc = mContext.getResources().getString(com.belrebex.base.R.string.at_you);
                        SpannableString spannableString = new SpannableString(draftDesc + " " + content);
                        spannableString.setSpan(new ForegroundColorSpan(
                                mContext.getResources().getColor(com.belrebex.mail.R.color.c_brand)), 0,
                                draftDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        viewHolder.message.setText(spannableString);
                    } else if ((conversation.getMarkFlags() & 4) == 4) {
                        String draftDesc = mContext.getResources().getString(com.belrebex.base.R.string.reply_you);
                        SpannableString spannableString = new SpannableString(draftDesc + " " + content);
                        spannableString.setSpan(new ForegroundColorSpan(
                                mContext.getResources().getColor(com.belrebex.mail.R.color.c_brand)), 0,
                                draftDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        viewHolder.message.setText(spannableString);
                    } else if ((conversation.getMarkFlags() & 1) == 1) {
                        String draftDesc = mContext.getResources().getString(com.belrebex.base.R.string.message_bida);
                        SpannableString spannableString = new SpannableString(draftDesc + " " + content);
                        spannableString.setSpan(new ForegroundColorSpan(
                                mContext.getResources().getColor(com.belrebex.mail.R.color.c_brand)), 0,
                                draftDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        viewHolder.message.setText(spannableString);
                    } else if ((conversation.getMarkFlags() & 2) == 2) {
                        String draftDesc = mContext.getResources().getString(com.belrebex.base.R.string.message_notice);
                        SpannableString spannableString = new SpannableString(draftDesc + " " + content);
                        spannableString.setSpan(new ForegroundColorSpan(
                                mContext.getResources().getColor(com.belrebex.mail.R.color.c_brand)), 0,
                                draftDesc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        viewHolder.message.setText(spannableString);
                    } else {
                        // Type 1 content goes through ContentFormatter, sized by the smiley column
                        // width; empty content is not set.
                        if (type == 1) {
                            if (!TextUtils.isEmpty(content)) {
                                viewHolder.message.setText(ContentFormatter.formatContent(mContext, content, mContext.getResources()
                                        .getDimensionPixelSize(com.belrebex.base.R.dimen.smily_column_min_width)));
                            }
                        } else {
                            viewHolder.message.setText(content);
                        }
                    }
                    // Status 1 or 2 draws the xx_ic_list_zzfs icon left of the message, and any
                    // other status clears it.
                    if (vo.status != 2 && vo.status != 1) {
                        viewHolder.message.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    } else {
                        Drawable drawable = mContext.getResources().getDrawable(com.belrebex.base.R.drawable.xx_ic_list_zzfs);
                        viewHolder.message.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                    // For type 0 the raw content is set last, so when it is non-empty it replaces
                    // everything set above, including any label.
                    if (type == 0) {
                        if (!TextUtils.isEmpty(vo.content)) {
                            viewHolder.message.setText(vo.content);
                        }
                    }
                    viewHolder.time.setVisibility(View.VISIBLE);
                    viewHolder.time.setText(DateFormatter.formatChatTime(vo.sendTime));
                }
            }

            // Counts above 99 show "99+": 150 shows "99+", 42 shows "42".
            int count = conversation.getUnreadCount();
            if (count > 0) {
                viewHolder.unreadCount.setVisibility(View.VISIBLE);
                viewHolder.notiDot.setVisibility(View.VISIBLE);
                if (count > 99) {
                    viewHolder.unreadCount.setText("99+");
                } else {
                    viewHolder.unreadCount.setText(String.valueOf(count));
                }
            } else {
                viewHolder.unreadCount.setVisibility(View.GONE);
                viewHolder.notiDot.setVisibility(View.GONE);
            }
            // This block runs after the unread block and overrides it. Do-not-disturb hides the
            // number even when count > 0, and category "6" never shows the number, only the dot
            // when there is unread.
            if (conversation.isMute()) {
                viewHolder.notificationView.setVisibility(View.VISIBLE);
                viewHolder.dndView.setVisibility(View.VISIBLE);
                viewHolder.unreadCount.setVisibility(View.GONE);
            } else {
                if (conversation.getCid().equals("6")) {
                    viewHolder.unreadCount.setVisibility(View.GONE);
                    viewHolder.dndView.setVisibility(View.GONE);
                    if (count > 0) {
                        viewHolder.notificationView.setVisibility(View.VISIBLE);
                        viewHolder.notiDot.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.notificationView.setVisibility(View.GONE);
                        viewHolder.notiDot.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.dndView.setVisibility(View.VISIBLE);
                    viewHolder.notificationView.setVisibility(View.GONE);
                }
            }
            // Pinned and security conversations share the top_item_click background.
            if (conversation.isTop() || conversation.isSecurity()) {
                viewHolder.topLayout.setBackgroundDrawable(mContext.getResources().getDrawable(com.belrebex.base.R.drawable.top_item_click));
            } else {
                viewHolder.topLayout.setBackgroundDrawable(mContext.getResources().getDrawable(com.belrebex.base.R.drawable.white_item_click));
            }
            // The last row hides its divider.
            if (position == getCount() - 1) {
                viewHolder.devide.setVisibility(View.GONE);
            } else {
                viewHolder.devide.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    // an empty list still shows one row holding the empty view
    @Override
    public int getCount() {
        int count;
        if (mList == null) {
            count = 0;
        } else {
            count = mList.size();
        }
        // For example, 0 items gives 1 row, while 3 items gives 3.
        return count <= 0 ? 1 : count;
    }

    /**
     * Unlike getCount, this reports real emptiness, with a null list counting as empty.
     */
    protected boolean isListEmpty() {
        return mList == null || mList.size() == 0;
    }

    static class EmptyViewHolder {
        EmptyViewHolder(View view) {
        }
    }

    /**
     * Holder for row type 1; it adds the single avatar to the shared views.
     */
    static class NormalViewHolder extends CommonViewHolder {
        @BindView(R.id.conversation_item_avatar)
        AvatarImageView avatar;

        NormalViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for row type 2; its three slots are filled from the first members.
     */
    static class ThreeViewHolder extends CommonViewHolder {
        @BindView(com.belrebex.base.R.id.three_one)
        AvatarImageView one;
        @BindView(com.belrebex.base.R.id.three_two)
        AvatarImageView two;
        @BindView(com.belrebex.base.R.id.three_three)
        AvatarImageView three;

        ThreeViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holder for row type 3; its four slots are filled from the first four members.
     */
    static class FourViewHolder extends CommonViewHolder {
        @BindView(com.belrebex.base.R.id.four_one)
        AvatarImageView one;
        @BindView(com.belrebex.base.R.id.four_two)
        AvatarImageView two;
        @BindView(com.belrebex.base.R.id.four_three)
        AvatarImageView three;
        @BindView(com.belrebex.base.R.id.four_four)
        AvatarImageView four;

        FourViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Views shared by every non-empty row type; each row layout must contain all of these ids.
     */
    static class CommonViewHolder {
        @BindView(R.id.conversation_item_name)
        TextView name;
        @BindView(R.id.conversation_item_time)
        TextView time;
        @BindView(R.id.conversation_item_message)
        TextView message;
        @BindView(R.id.unread_message_count)
        TextView unreadCount;
        @BindView(R.id.notification_dot)
        View notiDot;
        @BindView(R.id.conversation_item_group_icon)
        View departmentIcon;
        @BindView(R.id.notification_layout)
        View notificationView;
        @BindView(R.id.notification_dnd)
        View dndView;
        @BindView(R.id.top_layout)
        View topLayout;
        @BindView(R.id.conversation_item_devide)
        View devide;
        @BindView(R.id.conversation_item_enc)
        ImageView chatEnc;

        CommonViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Renders chat messages in a list, mapping each message to one of up to 45 view types from its
 * type code, whether the current user sent it and, for text, whether isBida or a reply is set.
 * getView builds one ChatMessageHolder per view type, configures it once with the listeners and
 * display options held here, tags it onto the row view, and binds the message on every call.
 * Checkbox changes flow through checkListener into selectedList, which posts an EventSelectSmile
 * when the selection turns from empty to non-empty or back. showCheckBox and itemStyle reach only
 * holders created after they are set, while selectMode is passed on every bind.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.click.LongClickFlag;
import com.belrebex.core.eventbus.EventSelectSmile;
import com.belrebex.qoffice.biz.im.bonus.GiveBonusPresenter;
import com.belrebex.qoffice.biz.im.cell.ChatMessageHolder;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.TextMessageVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class ChatMessageAdapter extends BaseListAdapter<MessageVo> {

    /**
     * Set from the constructor's mode flag and handed to each new holder as its first display
     * option.
     */
    private boolean readOnly;
    /**
     * Passed to holder.bind on every getView, so a change shows on the next bind of each row.
     */
    private boolean selectMode = false;
    /**
     * Read only when a holder is created, so changing it leaves holders already built unchanged.
     */
    private boolean showCheckBox;
    private View.OnLongClickListener longClickListener;
    private View.OnLongClickListener secondLongClickListener;
    private LongClickFlag menuHelper;
    private Conversation chatSession;
    //设置显示格式
    private int itemStyle;

    /**
     * Messages ticked through checkListener or added by addSelected; it stays null until the first
     * of those, so getSelectedMessages can return null.
     */
    private ArrayList<MessageVo> selectedList;
    /**
     * Handed unchanged to every new holder; the adapter itself never reads or changes it, and it
     * is separate from selectedList.
     */
    private Set<MessageVo> selectedMessages;
    private GiveBonusPresenter actionListener;

    /**
     * Keeps selectedList in step with each checkbox, whose tag must be the row's MessageVo; any
     * other tag leaves the list as is. The size taken before the change decides the event:
     * unticking the only item (1 to 0) posts enable=false, ticking the first (0 to 1) posts
     * enable=true, and changes between non-empty sizes post nothing. The contains checks keep a
     * message from being listed twice.
     */
    CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (selectedList == null) {
                selectedList = new ArrayList<MessageVo>();
            }
            int size = selectedList.size();
            if (buttonView.getTag() != null && buttonView.getTag() instanceof MessageVo) {
                MessageVo messageVo = (MessageVo) buttonView.getTag();
                if (isChecked) {
                    if (!selectedList.contains(messageVo)) {
                        selectedList.add(messageVo);
                    }
                } else {
                    if (selectedList.contains(messageVo)) {
                        selectedList.remove(messageVo);
                    }
                }
            }
            if (CollectionUtils.isEmpty(selectedList) && size > 0) {
                EventSelectSmile msg = new EventSelectSmile();
                msg.enable = false;
                EventBus.getDefault().post(msg);
            }

            if (!CollectionUtils.isEmpty(selectedList) && size == 0) {
                EventSelectSmile msg = new EventSelectSmile();
                msg.enable = true;
                EventBus.getDefault().post(msg);
            }
        }
    };

    /**
     * Read once at construction and compared with each message's sendId to pick the own-message or
     * other-party view type.
     */
    private String currentUserId;

    /**
     * mode becomes readOnly; the long-click listeners, helper, selectedMessages and actionListener
     * are stored to be handed to each holder as it is created.
     */
    public ChatMessageAdapter(Context context, List<MessageVo> list, Conversation session, boolean mode,
                           View.OnLongClickListener longClickListener, View.OnLongClickListener secondLongClickListener, LongClickFlag helper, Set<MessageVo>
                selectedMessages, GiveBonusPresenter actionListener) {
        super(context, list);
        this.currentUserId = AccountManager.getInstance().getUid();
        this.longClickListener = longClickListener;
        this.secondLongClickListener = secondLongClickListener;
        this.menuHelper = helper;
        this.chatSession = session;
        this.readOnly = mode;
        this.selectedMessages = selectedMessages;
        this.actionListener = actionListener;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public void setItemStyle(int itemStyle) {
        this.itemStyle = itemStyle;
    }

    public void setSelectMode(boolean mode) {
        selectMode = mode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Sorts the live list in place by sendTime, oldest first, and returns it rather than a copy,
     * so callers see and can change the adapter's own selection; returns null if nothing was ever
     * selected.
     */
    public ArrayList<MessageVo> getSelectedMessages() {
        if (selectedList != null) {
            Collections.sort(selectedList, new Comparator<MessageVo>() {

                @Override
                public int compare(MessageVo lhs, MessageVo rhs) {
                    return Long.compare(lhs.sendTime, rhs.sendTime);
                }
            });
        }

        return selectedList;
    }

    /**
     * Unlike checkListener this does no contains check and posts no EventSelectSmile, so adding
     * the same message twice lists it twice.
     */
    public void addSelected(MessageVo vo) {
        if (this.selectedList == null) {
            selectedList = new ArrayList<MessageVo>();
        }
        selectedList.add(vo);
    }

    /**
     * Empties the list but keeps the instance and posts no event, so the next tick counts as going
     * from 0 to 1 and posts enable=true.
     */
    public void clearSelected() {
        if (this.selectedList != null) {
            selectedList.clear();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ChatMessageHolder holder;
        // A recycled row is reused only if the type stored on it matches; otherwise a fresh holder
        // is built, since each view type has its own holder.
        if (convertView != null && (Integer) convertView.getTag(R.id.type) == type) {
            holder = (ChatMessageHolder) convertView.getTag(com.belrebex.base.R.id.item);
        } else {
            holder = ChatMessageHolder.createHolder(mContext, type);
            holder.setLongClickListener(longClickListener);
            holder.setContentLongClickListener(secondLongClickListener);
            holder.setOwnerCallback(menuHelper);
            holder.setDisplayConfig(readOnly, showCheckBox, actionListener, this);
            holder.setSelectedMessages(selectedMessages);
            // For sessions of type 3 the session's group type sets the chat mode; a non-zero
            // itemStyle is applied afterwards and so wins.
            if (chatSession != null && chatSession.getType() == 3) {
                holder.setChatMode(chatSession.getGroupType());
            }
            if (itemStyle != 0) {
                holder.setChatMode(itemStyle);
            }
            // Both tags are read back by the reuse check above on later calls.
            convertView = holder.getItemView();
            convertView.setTag(com.belrebex.base.R.id.item, holder);
            convertView.setTag(R.id.type, type);
        }

        // Binding is skipped when there is no session or the position is out of range; the row is
        // then returned without new data.
        if (chatSession != null && !CollectionUtils.isEmpty(mList)
                && position >= 0 && position < mList.size()) {
            holder.bind(position, mList, chatSession.getType(), selectMode,
                    checkListener, selectedList);
        }
        return convertView;
    }

    // viewType一定要连续
    @Override
    public int getItemViewType(int position) {
        // 22 is the fallback for unknown message types and for positions outside the list.
        int type = 22;
        if (position >= 0 && position < mList.size()) {
            MessageVo vo = mList.get(position);
            if (vo.type == 1) {
                TextMessageVo textMessageVo = null;
                if (vo instanceof TextMessageVo) {
                    textMessageVo = (TextMessageVo) vo;
                }
                // Text: own messages give 35 if isBida, else 39 if the text has a reply, else 0;
                // others' messages give 36, 40 or 1 by the same tests. For example, someone else's
                // TextMessageVo with a reply and isBida false gives 40.
                type = vo.sendId.equals(currentUserId) ? vo.isBida ? 35
                        : textMessageVo != null
                        && textMessageVo.textVo != null
                        && textMessageVo.textVo.getReply() != null ? 39 : 0
                        : vo.isBida ? 36 : textMessageVo != null
                        && textMessageVo.textVo != null
                        && textMessageVo.textVo.getReply() != null ? 40 : 1;

            } else if (vo.type == 999) {
                // Type 999 reuses the plain text view types 0 and 1.
                type = vo.sendId.equals(currentUserId) ? 0 : 1;
            } else if (vo.type == 2) {
                type = vo.sendId.equals(currentUserId) ? 2 : 3;
            } else if (vo.type == 3) {
                // Type 3 shares the isBida view types 35 and 36 with text; otherwise it gives 4
                // for own messages and 5 for others.
                type = vo.sendId.equals(currentUserId) ? vo.isBida ? 35 : 4
                        : vo.isBida ? 36 : 5;
            } else if (vo.type == 9) {
                type = 14;
            } else if (vo.type == 5) {
                type = vo.sendId.equals(currentUserId) ? 6 : 7;
            } else if (vo.type == 4) {
                type = vo.sendId.equals(currentUserId) ? 8 : 9;
            } else if (vo.type == 6) {
                type = vo.sendId.equals(currentUserId) ? 10 : 11;
            } else if (vo.type == 7) {
                type = vo.sendId.equals(currentUserId) ? 12 : 13;
            } else if (vo.type == 10) {
                type = vo.sendId.equals(currentUserId) ? 16 : 17;
            } else if (vo.type == 12) {
                type = vo.sendId.equals(currentUserId) ? 18 : 19;
            } else if (vo.type == 16) {
                type = vo.sendId.equals(currentUserId) ? 24 : 23;
            } else if (vo.type == 17 || vo.type == 27) {
                type = vo.sendId.equals(currentUserId) ? 26 : 25;
            } else if (vo.type == 18 || vo.type == 14001 || vo.type == 8) {
                // These three message types share view type 27 whatever the sender.
                type = 27;
            } else if (vo.type == 19) {
                type = 28;
            } else if (vo.type == 21) {
                type = vo.sendId.equals(currentUserId) ? 29 : 30;
            } else if (vo.type == 22) {
                type = vo.sendId.equals(currentUserId) ? 20 : 21;
            } else if (vo.type == 23) {
                type = 31;
            } else if (vo.type == 25) {
                type = 32;
            } else if (vo.type == 24) {
                type = vo.sendId.equals(currentUserId) ? 33 : 34;
            } else if (vo.type == 26) {
                type = vo.sendId.equals(currentUserId) ? 37 : 38;
            } else if (vo.type == 28) {
                type = 15;
            } else if (vo.type == 29) {
                type = vo.sendId.equals(currentUserId) ? 41 : 42;
            } else if (vo.type == 30) {
                type = vo.sendId.equals(currentUserId) ? 43 : 44;
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to lie in 0 to count-1; the highest
        // returned here is 44, so adding a view type means raising this.
        return 45;
    }

}

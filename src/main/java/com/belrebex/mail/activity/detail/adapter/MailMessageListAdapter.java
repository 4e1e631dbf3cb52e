/*
 * Backs a mail message list in which every row layout also carries a top menu (edit,
 * mark-all-read, search) and a load-more footer, shown only on the first and last rows. Rows
 * report clicks, long clicks, edit-mode changes, selection changes, searches, load-more and
 * mark-all-read through MailListListener. In edit mode a HashMap keyed by message uid holds the
 * checked messages. The public mutators change the local list, flags or selection and then call
 * notifyDataSetChanged so rows are rebound. The footer views are taken from whichever row was
 * bound last.
 */
package com.belrebex.mail.activity.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.MessagingException;
import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.mail.Account;
import com.belrebex.mail.util.MailFolderHelper;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MailMessageListAdapter extends BaseListAdapter<MailMessage> {
    
    /**
     * editMode shows the checkboxes, hides the top menu and the load-more footer, and turns item
     * taps into selection toggles.
     */
    private boolean                 editMode         = false;
    private boolean                 loadMoreEnabled  = true;
    private boolean 				markAllReadEnabled = true;
    private MailListListener        listener;
    private Account                 account;
    private String                  folderName;
    /**
     * The load-more footer is offered only when mode is 1, which the five-argument constructor
     * sets.
     */
    private int                     mode;
    /**
     * keyword and displayType come from setDataWithKeyword. The displayType of -1 falls to the
     * default case in bindItemTexts, so no text is passed through setBrandColorText.
     */
    private String                  keyword          = "";
    private int                     displayType      = -1;
    private boolean                 loading          = false;
    private boolean                 showTopMenu      = true;
    /**
     * Keyed by getUid, so selecting the same message twice keeps a single entry.
     */
    private HashMap<String, MailMessage> selectedItems = new HashMap<String, MailMessage>();
    /**
     * Both fields point at the footer views of the most recently bound row, because getView
     * reassigns them on every call; showLoading toggles them.
     */
    private TextView                loadMoreView;
    private ProgressBar             loadingProgress;
    
    
    public interface MailListListener {
        void onitemClickChange(HashMap<String, MailMessage> map);
        
        void onLoadMore();
        
        void onMarkAllAsRead();
        
        void onEditModeChange();
        
        void onClick(MailMessage mailMessage);
        
        void onLongClick(MailMessage mailMessage, View ...views);
        
        void goSearch();
    }
    
    /**
     * Uses mode 1, so the last row may show the load-more footer.
     */
    public MailMessageListAdapter(Context context, List<MailMessage> list,
                                  MailListListener listener, Account account, String folderName) {
        super(context, list);
        this.listener = listener;
        this.account = account;
        this.folderName = folderName;
        mode = 1;
    }
    
    public MailMessageListAdapter(Context context, List<MailMessage> list,
            MailListListener listener, Account account, String folderName, int mode) {
        super(context, list);
        this.listener = listener;
        this.account = account;
        this.folderName = folderName;
        this.mode = mode;
    }
    
    public HashMap<String, MailMessage> getSelectedItems() {
        return selectedItems;
    }
    
    /**
     * Replaces the map instead of clearing it, so a map obtained earlier from getSelectedItems
     * keeps its old entries; the listener receives the new empty map.
     */
    public void clearSelection() {
        selectedItems = new HashMap<String, MailMessage>();
        if (listener != null) {
            listener.onitemClickChange(selectedItems);
        }
        notifyDataSetChanged();
    }
    
    /**
     * On a null or empty list the selection becomes an empty map, and the method returns before
     * notifying the listener or the view.
     */
    public void selectAll() {
        selectedItems = new HashMap<String, MailMessage>();
        if (mList == null || mList.size() == 0) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            selectedItems.put(mList.get(i).getUid(), mList.get(i));
        }
        if (listener != null) {
            listener.onitemClickChange(selectedItems);
        }
        notifyDataSetChanged();
    }
    
    
    public void setShowTopMenu(boolean showTopMenu) {
        this.showTopMenu = showTopMenu;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Entering edit mode starts with an empty selection; leaving it keeps the previous map.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            selectedItems = new HashMap<String, MailMessage>();
        }
        notifyDataSetChanged();
    }
    
    public void setMarkAllReadEnabled(boolean markAllReadEnabled) {
		this.markAllReadEnabled = markAllReadEnabled;
	}

	/**
	 * Copies the given elements into a fresh ArrayList, so later changes to the caller's list are
	 * not seen; null or empty input yields an empty list.
	 */
	public void setData(List<MailMessage> list) {
        mList = new ArrayList<MailMessage>();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        
        // The last sync date is refreshed only when the folder type is 1 and at least one message
        // was loaded.
        if(MailFolderHelper.getFolderType(this.folderName) == 1 && mList.size() > 0){
        	MailManager.getInstance().refreshLastSyncDate();
        }
        notifyDataSetChanged();
    }
    
    public List<MailMessage> getItems() {
        return mList;
    }
    
    /**
     * List.remove(Object) matches by equals and drops one occurrence per item; items that are not
     * present are ignored.
     */
    public void removeItems(List<MailMessage> items) {
        for (int i = 0; i < items.size(); i++) {
        	mList.remove(items.get(i));
        }
        notifyDataSetChanged();
    }
    
    /**
     * Removes the first message whose uid equals the argument and returns it, or null when none
     * matches; with an empty adapter it returns early without notifying.
     */
    public MailMessage removeByUid(String uid) {
        MailMessage mailMesssage = null;
		if (getCount() == 0) {
			return mailMesssage;
		}

		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getUid().equals(uid)) {
				mailMesssage = mList.remove(i);
				break;
			}
		}
		
		notifyDataSetChanged();
    	return mailMesssage;
    }
    
    /**
     * The keyword and display type are stored before setData because setData triggers the rebind
     * that reads them.
     */
    public void setDataWithKeyword(List<MailMessage> list, String keyword, int displayType) {
        this.keyword = keyword;
        this.displayType = displayType;
        setData(list);
    }
    
    /**
     * Only the first message with a matching uid is updated. A MessagingException from setFlag is
     * printed and the view is still refreshed.
     */
    public void setSeen(String uid, boolean seen) {
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                MailMessage mailMessage = mList.get(i);
                if (mailMessage.getUid().equals(uid)) {
                    try {
                        mailMessage.setFlag(Flag.SEEN, seen);
    				} catch (MessagingException e) {
						e.printStackTrace();
					}
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }
    
    /**
     * Same uid lookup as setSeen, applied to the FLAGGED flag.
     */
    public void setFlagged(String uid, boolean flag) {
        for (int i = 0; i < mList.size(); i++) {
            MailMessage mailMessage = mList.get(i);
            if (mailMessage.getUid().equals(uid)) {
                try {
                	mailMessage.setFlag(Flag.FLAGGED, flag);
				} catch (MessagingException e) {
					e.printStackTrace();
				}
                break;
            }
        }
        notifyDataSetChanged();
    }
    
    /**
     * Sets SEEN on every loaded message object; a failure on one message is printed and the loop
     * continues with the next.
     */
    private void markAllRead() {
        for (int i = 0; i < mList.size(); i++) {
            MailMessage mailMessage = mList.get(i);
            try {
                mailMessage.setFlag(Flag.SEEN, true);
			} catch (MessagingException e) {
				e.printStackTrace();
			}
        }
        notifyDataSetChanged();
    }
    
    /**
     * Stores the state even before any row is bound; the footer views are updated only once
     * getView has set loadingProgress.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loadingProgress != null) {
            showLoading(loading);
        }
    }
    
    public boolean isLoading() {
        return loading;
    }
    
    /**
     * loadMoreView and loadingProgress must already have been set by getView. The progress bar and
     * the load-more text are shown alternately.
     */
    public void showLoading(boolean loading) {
        if (loading) {
            loadingProgress.setVisibility(View.VISIBLE);
            loadMoreView.setVisibility(View.GONE);
        } else {
            loadingProgress.setVisibility(View.GONE);
            loadMoreView.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MailMessage item = mList.get(position);
        if (convertView == null) {
            // Rows are recycled without a holder, and ViewHolderUtils.get performs each lookup.
            convertView = View.inflate(mContext, R.layout.mail_message_list_item, null);
        }
        final TextView fromTextView = ViewHolderUtils.get(convertView, R.id.tv_from_name);
        final TextView timeTextView = ViewHolderUtils.get(convertView, R.id.tv_time);
        final TextView subjectTextView = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.tv_title);
        final TextView contentTextView = ViewHolderUtils.get(convertView, R.id.tv_content);
        final ImageView redDot = ViewHolderUtils.get(convertView, R.id.red_dot);
        final ImageView mailForward = ViewHolderUtils.get(convertView, R.id.mail_forward);
        final FontIcon attachmentIcon = ViewHolderUtils.get(convertView, R.id.attachment_icon);
        TextView editTextView = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.action_edit);
        // Listeners are reattached on every bind so the closures capture the current row's item
        // and views.
        editTextView.setOnClickListener(v -> notifyEditModeChange(v));
        
        // 全部已读
        final TextView markAllAsRead = ViewHolderUtils.get(convertView, R.id.action_set_read);
        markAllAsRead.setOnClickListener(v -> markAllReadAction(markAllAsRead, v));
        View actionSearchGroup = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.action_search);
        actionSearchGroup.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goSearch();
                }
            }
        });
        // Because of the short-circuit, hasUnread is evaluated only for row 0. For example, with
        // markAllReadEnabled true and one unseen message, the button is enabled in the first row,
        // while every other row gets the disabled grey.
        if (position == 0 && hasUnread() && markAllReadEnabled) {
            markAllAsRead.setTextColor(Color.parseColor("#F52D1E"));
            markAllAsRead.setEnabled(true);
        } else {
            markAllAsRead.setTextColor(Color.parseColor("#8B8B8B"));
            markAllAsRead.setEnabled(false);
        }
        
        View topMenu = ViewHolderUtils.get(convertView, R.id.top_menu);
        // The top menu appears only in the first row and only outside edit mode, and then only
        // when showTopMenu is true.
        if (position == 0 && !editMode) {
            if (showTopMenu) {
                topMenu.setVisibility(View.VISIBLE);
            } else {
                topMenu.setVisibility(View.GONE);
            }
        } else {
            topMenu.setVisibility(View.GONE);
        }
        
        loadMoreView = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.load_more);
        final CheckBox checkBox = ViewHolderUtils.get(convertView, R.id.item_cb);
        // Sets the checked state from the map, since a recycled checkbox may still hold another
        // message's state.
        checkBox.setChecked(getSelectedItems().get(item.getUid()) != null);
        loadingProgress = ViewHolderUtils.get(convertView, com.belrebex.base.R.id.progressBar);
        RelativeLayout loadMoreLayout = ViewHolderUtils.get(convertView, R.id.load_more_layout);
        loadMoreLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Ignores taps while a load is in progress, so onLoadMore is not requested again
                // until loading is cleared.
                if (listener != null && !loading) {
                	listener.onLoadMore();
                }
            }
        });
        
        LinearLayout itemLayout = ViewHolderUtils.get(convertView, R.id.item_layout);
        // The footer shows only on the last row, outside edit mode, in mode 1 and when the folder
        // name differs from the mail_flag_box string. loadMoreEnabled then decides between showing
        // it with the current loading state and hiding it.
        if (!editMode && position == getCount() - 1 && mode == 1 && !mContext.getString(com.belrebex.base.R.string.mail_flag_box).equals(folderName)) {
            if (loadMoreEnabled) {
                loadMoreLayout.setVisibility(View.VISIBLE);
                showLoading(loading);
            } else {
                loadMoreLayout.setVisibility(View.GONE);
            }
        } else {
            loadMoreLayout.setVisibility(View.GONE);
        }
        itemLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // In edit mode a tap toggles the checkbox and the uid entry together and reports
                // the whole map. Otherwise the red dot is hidden at once, before onClick is
                // delivered.
                if (isEditMode()) {
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        getSelectedItems().remove(item.getUid());
                    } else {
                        checkBox.setChecked(true);
                        getSelectedItems().put(item.getUid(), item);
                    }
                    if(listener != null){
                    	listener.onitemClickChange(getSelectedItems());
                    }
                } else {
                	redDot.setVisibility(View.GONE);
                	if (listener != null) {
                		listener.onClick(item);
                	}
                }
            }
        });
        itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View v) {
                if (!isEditMode()) {
                    if (listener != null) {
                        listener.onLongClick(item, redDot, fromTextView);
                    }
                }
                // Returns true in both modes, so the long press is always consumed.
                return true;
            }
        });
        String senderName = getSenderText(item);
        bindItemTexts(displayType, senderName, item, fromTextView, subjectTextView, contentTextView);
        timeTextView.setText(DateFormatter.formatChatTime(item.getSentDate().getTime()));
        // Seen messages hide the dot. Unseen ones show it unless the account names a drafts folder
        // equal to this folder; in that case this block leaves the visibility as it was.
        if (item.isSet(Flag.SEEN)) {
            redDot.setVisibility(View.GONE);
        } else {
            if (account == null || account.getDraftsFolderName() == null) {
                redDot.setVisibility(View.VISIBLE);
            } else {//草稿箱不显示未读标记
            	if (!account.getDraftsFolderName().equals(folderName)) {
            		redDot.setVisibility(View.VISIBLE);
            	}
            }
        }
        
        if (item.hasAttachments()) {
            attachmentIcon.setVisibility(View.VISIBLE);
        } else {
            attachmentIcon.setVisibility(View.GONE);
        }
        
        // Either ANSWERED or FORWARDED shows the same icon.
        if (item.isSet(Flag.ANSWERED) || item.isSet(Flag.FORWARDED)) {
            mailForward.setVisibility(View.VISIBLE);
        } else {
            mailForward.setVisibility(View.GONE);
        }
        
        // The star is drawn as the right compound drawable of the sender text; in the drafts
        // folder it is removed even for flagged messages.
        if (item.isSet(Flag.FLAGGED)) {
        	if (account == null || account.getDraftsFolderName() == null) {
        		fromTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(com.belrebex.base.R.drawable.list_star), null);
        	} else {//草稿箱,星标不显示
        		if (account.getDraftsFolderName().equals(folderName)) {
        			fromTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        		} else {
        			fromTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(com.belrebex.base.R.drawable.list_star), null);
        		}
            }
        } else {
            fromTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        
        // Checkbox visibility follows editMode on every row.
        if (editMode) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    /**
     * 切换到编辑状态
     */
    private void notifyEditModeChange(View view) {
        if (listener != null) {
            listener.onEditModeChange();
        }
    }
    
    /**
	 * 全部已读相关操作
	 * @param textView 全部已读txt相关
	 * @param view 全部已读相关view
	 */
	private void markAllReadAction(final TextView textView, View view) {
		// Updates the local message flags first, then disables the button with the same grey
		// getView uses for the disabled state, then lets the listener act on the folder.
		markAllRead();
		textView.setTextColor(Color.parseColor("#8B8B8B"));
		textView.setEnabled(false);
		if (listener != null) {
			listener.onMarkAllAsRead();
		}
	}
    
    /**
     * Returns true at the first message without SEEN; an empty list gives false.
     */
    private boolean hasUnread() {
        for (MailMessage mailMessage : mList) {
            if (!mailMessage.isSet(Flag.SEEN)) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * An empty sender, subject or preview is replaced by a placeholder string. Types 1 and 2 pass
     * the keyword only with the sender, type 3 only with the subject, and type 4 with all three;
     * any other type sets plain text.
     */
    private void bindItemTexts(int type, String from, MailMessage item, TextView fromTextView, TextView title, TextView content) {
        switch (type) {
        case 1:
        case 2:
            CoreHelper.setBrandColorText(fromTextView, TextUtils.isEmpty(from) ? mContext
                    .getString(com.belrebex.base.R.string.mail_no_to_user) : from, keyword);
            title.setText(TextUtils.isEmpty(item.getSubject()) ? mContext
                    .getString(com.belrebex.base.R.string.mail_no_subject) : item.getSubject());
            content.setText(TextUtils.isEmpty(item.getPreview()) ? mContext
                    .getString(com.belrebex.base.R.string.mail_no_content) : item.getPreview());
            break;
        case 3:
            fromTextView
                    .setText(TextUtils.isEmpty(from) ? mContext.getString(com.belrebex.base.R.string.mail_no_to_user)
                            : from);
            CoreHelper.setBrandColorText(title, TextUtils.isEmpty(item.getSubject()) ? mContext
                    .getString(com.belrebex.base.R.string.mail_no_subject) : item.getSubject(), keyword);
            content.setText(TextUtils.isEmpty(item.getPreview()) ? mContext
                    .getString(com.belrebex.base.R.string.mail_no_content) : item.getPreview());
            break;
        case 4:
            CoreHelper.setBrandColorText(fromTextView, TextUtils.isEmpty(from) ? mContext
                    .getString(com.belrebex.base.R.string.mail_no_to_user) : from, keyword);
            CoreHelper.setBrandColorText(title, TextUtils.isEmpty(item.getSubject()) ? mContext
                    .getString(com.belrebex.base.R.string.mail_no_subject) : item.getSubject(), keyword);
            CoreHelper.setBrandColorText(content, TextUtils.isEmpty(item.getPreview()) ? mContext
                    .getString(com.belrebex.base.R.string.mail_no_content) : item.getPreview(), keyword);
            break;
        default:
            fromTextView
                    .setText(TextUtils.isEmpty(from) ? mContext.getString(com.belrebex.base.R.string.mail_no_to_user)
                            : from);
            title.setText(TextUtils.isEmpty(item.getSubject()) ? mContext
                    .getString(com.belrebex.base.R.string.mail_no_subject) : item.getSubject());
            content.setText(TextUtils.isEmpty(item.getPreview()) ? mContext
                    .getString(com.belrebex.base.R.string.mail_no_content) : item.getPreview());
        }
    }
    
    /**
     * In the drafts or sent folder the row names the recipients instead of the sender. Both
     * matches require a non-null drafts folder name, including the sent-folder match. For example,
     * with folderName equal to the sent folder name and a drafts name set, getRecipientNames is
     * used.
     */
    private String getSenderText(MailMessage item) {
		String from;
		
		if (folderName != null && account != null && account.getDraftsFolderName() != null 
				&& (folderName.equals(account.getDraftsFolderName()) || folderName.equals(account.getSentFolderName())))
		{
			from = MailFolderHelper.getRecipientNames(item);
		}else {
			from = MailFolderHelper.getSenderName(item);
		}
        return from;
    }
}

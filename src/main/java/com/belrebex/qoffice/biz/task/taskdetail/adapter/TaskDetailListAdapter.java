/*
 * Shows a task detail screen as one list: the task header, its comments, an empty-comments
 * placeholder and a load-more footer, each row picked by the type stored in its CommentListVo. Row
 * 0 must hold the task, because getCurrentTask reads it from there. The header holder bound last
 * is kept so that presenter-driven updates (edits, deadlines, members) can be pushed into it, and
 * those methods need the header row to have been drawn first. Comment actions call back into the
 * presenter, and the footer asks the presenter to load more comments.
 */
package com.belrebex.qoffice.biz.task.taskdetail.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrebex.component.util.JsonUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.FlowLayout;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.clouddisk.util.FileIconResolver;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.TaskNavigator;
import com.belrebex.qoffice.biz.task.util.NameFormatter;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.CloudFile;
import com.belrebex.qoffice.biz.task.model.CommentListVo;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.task.model.EditTaskType;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailContract;
import com.belrebex.qoffice.biz.task.taskdetail.TaskPermissionUtil;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailListAdapter extends BaseAdapter {

	/**
	 * Backing rows in display order. Index 0 is read as the task row, and removeComment leaves the
	 * first and last rows in place.
	 */
	private List<CommentListVo> comments;
	private Activity activity;
	private TaskDetailContract.Presenter callback;
	private ConfirmDialog deleteDialog;
	/**
	 * Header holder from the latest header bind. It stays null until getView draws a type 0 row,
	 * and most public methods below use it without a null check.
	 */
	private HeaderHolder headerHolder;

	public TaskDetailListAdapter(List<CommentListVo> comments, TaskDetailContract.Presenter callback,Activity activity) {
		this.comments = comments;
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row supplies its type: 0 header, 1 comment, 2 empty placeholder, 3 footer that can
		// load more, 4 footer with nothing more. A reused view carries its holder in the tag, so
		// the holder always matches the row type.
		switch (getItemViewType(position)) {
			case 0:
				HeaderHolder headerHolder;
				if (null == convertView) {
					headerHolder = new HeaderHolder(callback, activity);
					convertView = headerHolder.createView();
					convertView.setTag(headerHolder);
				} else {
					headerHolder = (HeaderHolder) convertView.getTag();
				}
				// Kept so that later calls such as applyEditType and setMembers reach the header
				// currently on screen.
				this.headerHolder = headerHolder;
				headerHolder.bindTask(comments.get(position).getTaskVO());
				break;
			case 1:
				CommentViewHolder holder;
				if(null == convertView){
					holder = new CommentViewHolder();
					convertView = holder.createView();
					convertView.setTag(holder);
				}else {
					holder = (CommentViewHolder) convertView.getTag();
				}
				// The holder is reused across rows, so its click listeners read the current row
				// from this field rather than from a captured value.
				holder.position = position;
				holder.bind(comments.get(position).getCommentVO());
				break;
			case 2:
				// The placeholder has nothing to bind, so a reused view is returned unchanged.
				if(null == convertView){
                    EmptyCommentHolder emptyCommentHolder = new EmptyCommentHolder();
                    convertView = emptyCommentHolder.createView();
                    convertView.setTag(emptyCommentHolder);
                }
				break;
			case 3:
			case 4:
				LoadHolder loadHolder;
				if(null == convertView){
                    loadHolder = new LoadHolder();
                    convertView = loadHolder.createView();
                    convertView.setTag(loadHolder);
                }else {
					loadHolder = (LoadHolder) convertView.getTag();
				}
				loadHolder.bindFooter(comments.get(position));
				break;
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Types run from 0 to 4, so the count must be five for every type to fall within range.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		return comments.get(position).getType();
	}

	/**
	 * Holds the views of one comment row. It is created once per inflated view and rebound on each
	 * getView.
	 */
	class CommentViewHolder {

		@BindView(R.id.iv_sender_avatar)
		AvatarImageView avatar;

		@BindView(R.id.tv_sender_name)
		TextView txtSenderName;

		@BindView(R.id.tv_prompt)
		TextView txtPrompt;

		@BindView(R.id.tv_receiver_name)
		TextView txtReceiverName;

		@BindView(R.id.tv_content)
		TextView txtContent;

		@BindView(R.id.fl_image_list)
		FlowLayout mImageList;

		@BindView(R.id.fl_file_list)
		FlowLayout mFileList;

		@BindView(R.id.tv_date)
		TextView txtDate;

		@BindView(R.id.fi_comment)
		FontIcon fiComment;

		@BindView(R.id.tv_comment)
		TextView txtComment;

		@BindView(R.id.fi_delete)
		FontIcon fiDelete;

		@BindView(R.id.tv_delete)
		TextView txtDelete;

		int position;

		/**
		 * Builds the people who can be mentioned in a reply: the task members, plus the creator
		 * and the charger, each added only if the list does not already contain it by equals. It
		 * then opens the reply screen addressed to the comment's sender, with request code 1003.
		 */
		View.OnClickListener commentClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "task_taskdetail_commentlist_comment_click");
				CommentVO item = comments.get(position).getCommentVO();
				if (item != null) {
					TaskVO taskVO = callback.getTask();
					// A null member list becomes an empty list, so the contains checks below never
					// run on null.
					ArrayList<TaskUserVO> mList = taskVO.getMembers() == null ? null : new ArrayList<TaskUserVO>(taskVO.getMembers());
					if (taskVO.getMembers() == null) {
						mList = new ArrayList<TaskUserVO>();
					}
					if (!mList.contains(taskVO.getCreator())) {
						mList.add(taskVO.getCreator());
					}
					if (!mList.contains(taskVO.getCharger())) {
						mList.add(taskVO.getCharger());
					}

					TaskNavigator.getInstance().startCommentWithUser(activity, item.getTaskId(), getCurrentTask().getFirstId(), item.getFromUser(), mList, 1003);
				}
			}
		};
		
		/**
		 * The task and the comment are captured at tap time, so the ids sent on confirm belong to
		 * the tapped row. The position, however, is read from the holder field at confirm time.
		 */
		View.OnClickListener deleteClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(activity, "task_taskdetail_commentlist_delete_click");
				final CommentVO item = comments.get(position).getCommentVO();
				final TaskVO taskVO = getCurrentTask();
				if (item != null) {
					deleteDialog = new ConfirmDialog(v.getContext(), new ConfirmDialog.ConfirmListener() {
						@Override
						public void onConfirm() {
							callback.deleteComment(taskVO.getTaskId(), taskVO.getFirstId(), item.getCommentId(), position);
						}
					});
					deleteDialog.setTitle(v.getResources().getString(R.string.delete_comment_title));
					deleteDialog.show();
				}
			}
		};
		
		/**
		 * Binds the annotated fields to the inflated layout, then gives the icon and the label of
		 * each action the same listener, so either one triggers it.
		 */
		public View createView(){
			View view = View.inflate(activity, R.layout.task_comment_list_item, null);
			ButterKnife.bind(this,view);
			fiComment.setOnClickListener(commentClickListener);
			txtComment.setOnClickListener(commentClickListener);
			fiDelete.setOnClickListener(deleteClickListener);
			txtDelete.setOnClickListener(deleteClickListener);
			return view;
		}
		
		/**
		 * Fills the row from the comment. Most views are set in both their shown and hidden
		 * states, because the row may still hold a previous comment's data.
		 */
		public void bind(CommentVO item) {
			Resources resources = txtSenderName.getResources();
			TaskUserVO fromUser = item.getFromUser();
			avatar.setUserInfo(fromUser.getName(), fromUser.getUid());
			avatar.setTextSize(10);
			txtSenderName.setText(NameFormatter.format(fromUser.getName()));
			String content = item.getContent();
			if (content == null) {
				content = "";
			}
			List<TaskUserVO> atMembers = item.getAtMembers();
			SpannableString builder = new SpannableString(content);
			if (atMembers != null) {
				// highlight each "@name " that matches a mentioned member
				int startIndex = 0;
				// Each pass takes the text from an '@' up to the next space as the name. For "hi
				// @Ann ok", the '@' is at 3 and the space at 7, so "Ann" is matched and characters
				// 3 to 6 are coloured. A mention with no space after it ends the loop without
				// highlighting, and the next search starts at that space, so the loop always moves
				// forward.
				while (true) {
					int fromIndex = content.indexOf("@", startIndex);
					if (fromIndex == -1) {
						break;
					}
					startIndex = content.indexOf(" ", fromIndex);
					if (startIndex == -1) {
						break;
					}
					if (startIndex - fromIndex < 1) {
						break;
					}
					String name = content.substring(fromIndex + 1, startIndex);

					for (TaskUserVO m : atMembers) {
						if (m.getName().equals(name)) {
							builder.setSpan(new ForegroundColorSpan(resources.getColor(com.belrebex.mail.R.color.c_brand)), fromIndex, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
			}
			txtContent.setText(builder);
			if (TextUtils.isEmpty(content)) {
				txtContent.setVisibility(View.GONE);
			} else {
				txtContent.setVisibility(View.VISIBLE);
			}
			
			txtDate.setText(TimeUtils.formatTime(item.getCreateTime()));
			TaskUserVO  toUser = item.getToUser();
			// A receiver counts only if it has a non-empty name; otherwise the row reads as a
			// plain publish.
			if (toUser != null && !TextUtils.isEmpty(toUser.getName())) {
				txtPrompt.setText(txtPrompt.getResources().getString(R.string.comment_reply));
				txtReceiverName.setText(NameFormatter.format(toUser.getName()));
				txtReceiverName.setVisibility(View.VISIBLE);
			} else {
				txtPrompt.setText(txtPrompt.getResources().getString(R.string.comment_publish));
				txtReceiverName.setVisibility(View.GONE);
			}

			// Attachment views from an earlier bind are cleared before the new ones are added.
			mImageList.removeAllViews();
			mFileList.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(activity);
			List<AttachmentVO> files = item.getFiles();
			if (files != null) {
				final ArrayList<AttachmentVO> imageFiles = new ArrayList<>();
				final ArrayList<AttachmentVO> otherFiles = new ArrayList<>();
				// Source 1 goes to the image strip and source 2 to the file list; any other source
				// is not shown.
				for (AttachmentVO file : files) {
					if (file.getSource() == 1) {
						imageFiles.add(file);
					} else if (file.getSource() == 2) {
						otherFiles.add(file);
					}
				}

				if (imageFiles.size() == 0) {
					mImageList.setVisibility(View.GONE);
				} else {
					mImageList.setVisibility(View.VISIBLE);
				}
				if (otherFiles.size() == 0) {
					mFileList.setVisibility(View.GONE);
				} else {
					mFileList.setVisibility(View.VISIBLE);
				}


				int index = 0;
				for (final AttachmentVO attachment : imageFiles) {
					SimpleDraweeView imageView = (SimpleDraweeView) inflater.inflate(R.layout.item_attachment_view, mImageList, false);
					loadImage(attachment.getOriginalUrl(),imageView);
					mImageList.addView(imageView);
					// Each thumbnail opens the viewer on the whole image list, starting at its own
					// index.
					final int finalIndex = index;
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ShowImageActivity.startActivity(activity, imageFiles, finalIndex, 1);
						}
					});
					index++;
				}

				for (final AttachmentVO attachment : otherFiles) {
					final View view = inflater.inflate(R.layout.item_attachment_file_view, mFileList, false);
					ImageView imageView = (ImageView) view.findViewById(R.id.iv_file_type);
					TextView nameTextView = (TextView) view.findViewById(R.id.tv_file_name);
					imageView.setImageResource(FileIconResolver.getIconRes(attachment.getName()));
					nameTextView.setText(attachment.getName());
					mFileList.addView(view);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DiskMessageVo diskMessageVo = new DiskMessageVo();
							diskMessageVo.setContent(attachment.getName());
							// For file attachments the original URL field holds JSON, which is
							// parsed into a CloudFile to get the disk file id and the owner id.
							CloudFile cloudFile = JsonUtil.fromJson(attachment.getOriginalUrl(), CloudFile.class);
							DiskVo diskVo = new DiskVo();
							diskVo.setFileId(cloudFile.getFid());
							diskVo.setUserId(cloudFile.getUid());
							diskVo.setFileSize(attachment.getFileSize());
							diskMessageVo.disk = diskVo;
							CoreHelper.openDiskFile(view.getContext(), diskMessageVo);
						}
					});
				}
			}
			
			// Delete is offered when permission 12 holds for the task or when the signed-in user
			// wrote the comment.
			if (TaskPermissionUtil.hasPermission(12, getCurrentTask(), false)
					|| item.getFromUser().getUid().equals(AccountManager.getInstance().getUid())) {
				fiDelete.setVisibility(View.VISIBLE);
				txtDelete.setVisibility(View.VISIBLE);
			} else {
				fiDelete.setVisibility(View.GONE);
				txtDelete.setVisibility(View.GONE);
			}
			
			TaskVO taskVO = getCurrentTask();
			// Status 1 disables both actions but leaves their visibility as set above.
			if(taskVO.getStatus() == 1){
				setActionsEnabled(false);
			}else{
				setActionsEnabled(true);
			}
		}

		private void setActionsEnabled(boolean isEnabled) {
			fiComment.setEnabled(isEnabled);
			txtComment.setEnabled(isEnabled);
			fiDelete.setEnabled(isEnabled);
			txtDelete.setEnabled(isEnabled);
		}

	}
	
	class EmptyCommentHolder{
		
		public EmptyCommentHolder() {
		}
		
		public View createView(){
			View view = View.inflate(activity,R.layout.empty_comment_item,null);
			return view;
		}
	}

	/**
	 * Footer row. Its holder is reused, so bindFooter resets the text, colour and clickability for
	 * both footer types.
	 */
	class LoadHolder{
		@BindView(com.belrebex.base.R.id.load_more)
		TextView mTextView;

		@BindView(com.belrebex.base.R.id.progressBar)
		ProgressBar mProgressBar;

		public LoadHolder() {
		}

		public View createView(){
			View view = View.inflate(activity, R.layout.item_task_detail_foot,null);
			ButterKnife.bind(this,view);
			mTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The spinner replaces the link while loading. The two are swapped back once
					// the load succeeds or fails.
					mTextView.setVisibility(View.GONE);
					mProgressBar.setVisibility(View.VISIBLE);
					callback.loadComments(new DataCallback<Void>(null){

						@Override
						public void onDataSuccess(Void data) {
							mTextView.setVisibility(View.VISIBLE);
							mProgressBar.setVisibility(View.GONE);
						}

						@Override
						public void onException(int code, String message) {
							mTextView.setVisibility(View.VISIBLE);
							mProgressBar.setVisibility(View.GONE);
						}
					},false);
				}
			});
			return view;
		}
		public void bindFooter(CommentListVo footerVo) {

			// Type 3 shows a blue, clickable load-more link. Any other footer type shows the
			// no-more text and is not clickable.
			if (footerVo.getType() == 3) {
				mTextView.setText(mTextView.getResources().getString( com.belrebex.base.R.string.mail_load_more));
				mTextView.setTextColor(mTextView.getResources().getColor(com.belrebex.base.R.color.text_blue_2268dc));
				mTextView.setClickable(true);
			} else {
				mTextView.setText(mTextView.getResources().getString(R.string.comment_no_more));
				mTextView.setTextColor(mTextView.getResources().getColor(R.color.c_dc));
				mTextView.setClickable(false);
			}
		}
	}

	/**
	 * Requests a square thumbnail whose side is 80dp converted to pixels, by appending a resize
	 * query to the URL. At density 2.0 the suffix is ?imageView2/1/w/160/h/160. A placeholder
	 * shows until Fresco delivers the image, and animated images start playing on their own.
	 */
	protected void loadImage(final String originalUrl, SimpleDraweeView draweeView) {
		Resources resources =  draweeView.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		float widthDp = 80 * displayMetrics.density;
		Uri uri = Uri.parse(originalUrl
				+ String.format("?imageView2/1/w/%s/h/%s", (int) widthDp, (int) widthDp));
		draweeView.getHierarchy().setPlaceholderImage(R.drawable.chat_picture_holder);
		ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .build();
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(imageRequest)
				.setAutoPlayAnimations(true)
				.build();
		draweeView.setController(controller);

	}


	/**
	 * Reads the task from row 0, so the list must not be empty and must start with the header row.
	 */
	public TaskVO getCurrentTask() {
		return comments.get(0).getTaskVO();
	}


	/**
	 * Delegates to the header holder's isContentInvalid, so the header row must have been drawn
	 * first.
	 */
	public boolean hasPendingEdit() {
		return headerHolder.isContentInvalid();
	}

	public void setComments(List<CommentListVo> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	/**
	 * The header always receives the result, but the whole list is redrawn only when the result is
	 * 0.
	 */
	public void applyEditType(EditTaskType editTaskType) {
		headerHolder.onUpdateResult(editTaskType);
		if (editTaskType.getResult() == 0) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Only rows strictly between the first and the last are removed, which keeps the header and
	 * the footer. With 5 rows, positions 1 to 3 qualify, and 0 or 4 are ignored.
	 */
	public void removeComment(int position) {
		if (position > 0 && position < comments.size() - 1) {
			comments.remove(position);
			notifyDataSetChanged();
		}
	}

	public void setHeaderField(int fieldResId, String value) {
		headerHolder.updateRemindTime(fieldResId, value);
	}

    /**
     * The only header call here that allows for the header not having been drawn yet.
     */
    public void refreshHeader() {
		if (headerHolder != null) {
			headerHolder.saveContent();
		}
    }

	public void addMember(TaskUserVO userVO) {
		headerHolder.setCharger(userVO);
	}

	public void setMembers(List<TaskUserVO> list) {
		headerHolder.setMembers(list);
	}
}

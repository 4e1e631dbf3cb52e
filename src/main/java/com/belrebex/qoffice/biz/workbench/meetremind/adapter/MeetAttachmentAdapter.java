/*
 * Feeds a RecyclerView with a header at position 0, followed by one row per entry of a comment
 * list. Each later row takes its view type from its entry: 1 builds a comment row, and any value
 * other than 0 or 1 builds a load-more footer. Adapter position p maps to comments.get(p - 1), and
 * every row-level method keeps this one-slot shift. The header holder binds the invite together
 * with the whole list. Comment rows render the sender, text, image tiles and file rows, and they
 * send deletes through a confirm dialog to the presenter. Both inner holders read the shared
 * fields comments, meetInviteVo and meetId.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.adapter;

import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.JsonUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.FlowLayout;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.meetinginvite.MeetingAttachment;
import com.belrebex.protocol.meetinginvite.MeetingComment;
import com.belrebex.protocol.meetinginvite.MeetingSignMember;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.task.util.NameFormatter;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.CloudFile;
import com.belrebex.qoffice.biz.clouddisk.util.FileIconResolver;
import com.belrebex.qoffice.biz.workbench.meetremind.MeetRemindDetailPresenter;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetCommentListVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.mapper.MeetInviteMapper;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MeetAttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Entry types returned by getType() share this id space, so an entry of type 0 would also be
     * built and bound as a header.
     */
    private static final int HEADER=0;
    private static final int ATTACHMENT=1;

    private SwipeBackActivity activity;
    private List<MeetCommentListVo> comments;
    private MeetRemindDetailPresenter remindController;
    /**
     * Replaced each time a header holder is created, so refreshHeader reaches the newest one. It
     * stays null until the first header row exists.
     */
    private HeaderViewHolder headerViewHolder;
    private long meetId;
    /**
     * Assigned through setMeetInvite, which rebinds only the header row.
     */
    private MeetInviteVo meetInviteVo;
    /**
     * Holds the most recent delete confirmation; each delete click replaces it with a new dialog.
     */
    private ConfirmDialog dialog;


    public MeetAttachmentAdapter(List<MeetCommentListVo> comments, MeetRemindDetailPresenter remindController, SwipeBackActivity activity, long meetId){
        // Kept by reference; removeComment later mutates this same list.
        this.comments=comments;
        this.remindController = remindController;
        this.activity = activity;
        this.meetId = meetId;
    }

    public void refreshHeader(){
        if(headerViewHolder!=null){
            // Only stops the header's record playback; no row is rebound here.
            headerViewHolder.stopRecordPlayback();
        }
    }

    public void setMeetInvite(MeetInviteVo meetInviteVo){
        this.meetInviteVo=meetInviteVo;
        // Position 0 is the header, so only that row rebinds with the new invite.
        notifyItemChanged(0);
    }

    public void setComments(List<MeetCommentListVo> comments){
        this.comments=comments;
        // The header also receives the list, so a full refresh rebinds it along with every comment
        // row.
        notifyDataSetChanged();
    }

    public void removeComment(int position){
        // position is an index into comments, not an adapter position, and out-of-range values are
        // ignored. Example: with five entries, removeComment(2) drops comments[2] and reports
        // adapter row 3 as removed.
        if(position>=0&&position<comments.size()){
            comments.remove(position);
            // An entry of type 2 falls into the footer branch of onCreateViewHolder. When that
            // footer is the only entry left, more comments are requested from the presenter with
            // -1L and 20.
            if(comments.size()==1&&comments.get(0).getType()== 2){
                remindController.loadMoreComments(meetId, -1L, 20);
            }
            // Adding one converts the list index back to the adapter position that sits past the
            // header.
            notifyItemRemoved(position+1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case HEADER:
                // The parent is passed only so the inflated view gets matching layout params;
                // RecyclerView attaches the view itself.
                View view = inflater.inflate(R.layout.head_meetremind_detail, parent,false);
                // Overwrites the shared field so refreshHeader targets the header holder that was
                // created most recently.
                headerViewHolder = new HeaderViewHolder(activity,remindController, meetId, view);
                holder = headerViewHolder;
                break;
            case ATTACHMENT:
                view = inflater.inflate(R.layout.item_meet_attachment, parent,false);
                holder = new CommentViewHolder(view);
                break;
            default:
                // Every view type other than 0 and 1 lands here, including the type 2 that
                // removeComment checks for.
                view = inflater.inflate(R.layout.item_meet_attachment_foot, parent, false);
                holder = new LoadMoreViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HeaderViewHolder){
            ((HeaderViewHolder) holder).bindData(meetInviteVo, comments);
        }else{
            // Non-header rows index comments at position - 1. Example: position 3 binds
            // comments.get(2).
            MeetCommentListVo vo= comments.get(position-1);
            if(holder instanceof CommentViewHolder){
                MeetingComment comment=vo.getComment();
                // Entries that carry no comment skip binding entirely.
                if(comment!=null) {
                    ((CommentViewHolder) holder).bindComment(comment);
                }
            }else if(holder instanceof LoadMoreViewHolder){

            }
        }
    }

    /**
     * Example: three comments give four rows, while an empty list gives the header alone.
     */
    @Override
    public int getItemCount() {
        // the header always takes position 0
        return CollectionUtils.isEmpty(comments)?1:(comments.size()+1);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 returns before comments is read, so the header row never indexes the list.
        return position==0?HEADER: comments.get(position-1).getType();
    }



    /**
     * Opens a file attachment from the cloud disk. The attachment's originalUrl holds JSON that is
     * parsed as a CloudFile, and its fid and uid identify the disk file. The display name and size
     * come from the attachment itself. Only view's context is used to open the file.
     */
    static void openFile(MeetingAttachment fileAttachment, View view, View v){
        DiskMessageVo messageVo = new DiskMessageVo();
        messageVo.setContent(fileAttachment.getName());
        CloudFile cloudFile = JsonUtil.fromJson(fileAttachment.getOriginalUrl(), CloudFile.class);
        DiskVo diskVo = new DiskVo();
        diskVo.setFileId(cloudFile.getFid());
        diskVo.setUserId(cloudFile.getUid());
        diskVo.setFileSize(fileAttachment.getFilesize());
        messageVo.disk=diskVo;
        CoreHelper.openDiskFile(view.getContext(),messageVo);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        /**
         * One listener per holder, shared by both delete views and holding a reference back to
         * this holder.
         */
        View.OnClickListener clickListener = CommentClickListener.create(this);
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
        FontIcon  fiComment;
        @BindView(R.id.tv_comment)
        TextView txtComment;
        @BindView(R.id.fi_delete)
        FontIcon  fiDelete;
        @BindView(R.id.tv_delete)
        TextView txtDelete;

        public CommentViewHolder(View itemView) {
            super(itemView);
            // Binding must come first, because the delete views stay null until ButterKnife.bind
            // fills them.
            ButterKnife.bind(this, itemView);
            fiDelete.setOnClickListener(clickListener);
            txtDelete.setOnClickListener(clickListener);
        }

        void onDeleteClick(View view) {
            MobclickAgent.onEvent(activity, "workbench_meetinginvite_detail_attachment_delete_click");
            EventLogger.logEvent(2557);
            // Subtracting one undoes the header shift. The guard also catches
            // RecyclerView.NO_POSITION, where -1 becomes -2, when the holder has no current
            // position.
            int position = getAdapterPosition() - 1;
            if (position < 0) {
                return;
            }
            MeetingComment comment = comments.get(position).getComment();
            if (comment != null) {
                // The comment captured here is handed to the dialog's listener, so confirming acts
                // on this comment even if the list changes while the dialog is open.
                dialog = new ConfirmDialog(view.getContext(), CommentDeleteConfirmListener.create(this, comment));
                dialog.setTitle(view.getResources().getString(R.string.delete_meet_remind_title));
                dialog.show();
            }
        }

        final void deleteComment(MeetingComment comment){
            // The adapter position is read again at confirm time, so the index sent to the
            // presenter reflects rows that moved while the dialog was open.
            remindController.deleteComment(meetId, comment.getCommentId(), getAdapterPosition() - 1);
        }

        public void bindComment(MeetingComment comment){
            // Holders are recycled, so every visibility is set explicitly: the comment controls
            // and the receiver name are always hidden.
            fiComment.setVisibility(View.GONE);
            txtComment.setVisibility(View.GONE);
            // getFromUser() is used without a null check, so every comment bound here must carry a
            // sender.
            MeetingSignMember signMember =comment.getFromUser();
            avatar.setUserInfo(signMember.getName(),signMember.getUid());
            avatar.setTextSize(10);
            txtSenderName.setText(NameFormatter.format(signMember.getName()));
            String content = comment.getContent();
            // Null content becomes an empty string, so setText and the emptiness check below see
            // the same value.
            content = content == null ? "" : content;
            txtContent.setText(content);
            if(TextUtils.isEmpty(content)){
                txtContent.setVisibility(View.GONE);
            }
            else{
                txtContent.setVisibility(View.VISIBLE);
            }
            txtDate.setText(TimeUtils.formatTime(comment.getCommentTime()));
            txtPrompt.setText(txtPrompt.getResources().getString(R.string.meet_add_comment));
            txtReceiverName.setVisibility(View.GONE);
            // Both lists are cleared first, because a recycled holder still holds the previous
            // comment's children.
            mImageList.removeAllViews();
            mFileList.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(activity);
            List<MeetingAttachment> attachments=comment.getFiles();
            MeetInviteMapper instance=MeetInviteMapper.INSTANCE;
            if(attachments!=null){
                ArrayList<AttachmentVO> imageAttachments=new ArrayList<>();
                ArrayList<MeetingAttachment> fileAttachments=new ArrayList<>();
                for(MeetingAttachment attachment:attachments){
                    // Source 1 attachments become image tiles, converted to AttachmentVO for the
                    // viewer. Source 2 attachments become file rows, and any other source is
                    // skipped.
                    if(attachment.getSource()==1){
                        imageAttachments.add(instance.attachmentAceToVo(attachment));
                    }else if(attachment.getSource()==2){
                        fileAttachments.add(attachment);
                    }
                }
                if(imageAttachments.size()==0){
                    mImageList.setVisibility(View.GONE);
                }else{
                    mImageList.setVisibility(View.VISIBLE);
                }
                if(fileAttachments.size()==0){
                    mFileList.setVisibility(View.GONE);
                }else{
                    mFileList.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < imageAttachments.size(); i++) {
                    AttachmentVO vo = imageAttachments.get(i);
                    SimpleDraweeView view = (SimpleDraweeView) inflater.inflate(R.layout.item_attachment_view, mImageList, false);
                    loadImage(vo.getOriginalUrl(), view);
                    mImageList.addView(view);
                    // Each tile's listener gets the whole image list plus its own index, so the
                    // viewer can open at the tapped image.
                    view.setOnClickListener(AttachmentClickListener.create(this,imageAttachments, i));
                }
                for (int i = 0; i < fileAttachments.size(); i++) {
                    MeetingAttachment vo = fileAttachments.get(i);
                    View view = inflater.inflate(R.layout.item_attachment_file_view, mFileList, false);
                    ImageView fileImg = (ImageView) view.findViewById(R.id.iv_file_type);
                    TextView fileName = (TextView) view.findViewById(R.id.tv_file_name);
                    // The icon resource is looked up from the attachment name.
                    fileImg.setImageResource(FileIconResolver.getIconRes(vo.getName()));
                    fileName.setText(vo.getName());
                    mFileList.addView(view);
                    view.setOnClickListener(AttachmentViewClickListener.create(vo,view));
                }
            }
            // Delete is shown when meetInviteVo.belongMe() is true or the sender's uid equals
            // getUid(). meetInviteVo must be set before comment rows bind.
            if(meetInviteVo.belongMe()||comment.getFromUser().getUid().equals(AccountManager.getInstance().getUid())){
                fiDelete.setVisibility(View.VISIBLE);
                txtDelete.setVisibility(View.VISIBLE);
            }else{
                fiDelete.setVisibility(View.GONE);
                txtDelete.setVisibility(View.GONE);
            }
        }

        final void onImageClick(ArrayList<AttachmentVO> attachments, int position, View view){
            // Opens the image viewer on the full list at the given index, passing a fixed 1 as the
            // last argument.
            ShowImageActivity.startActivity(activity, attachments, position, 1);
        }



        /**
         * Requests a square thumbnail 80 dp on each side by appending size parameters to the URL.
         * A placeholder drawable is set before the request starts. Animated images are set to play
         * automatically.
         */
        protected void loadImage(String url,SimpleDraweeView view){
            Resources resources = view.getResources();
            // The cast truncates. Example: density 2.0 gives 160 and the URL url +
            // "?imageView2/1/w/160/h/160"; density 2.625 gives 210.
            int size = (int) (80 * resources.getDisplayMetrics().density);
            Uri buildUri= Uri.parse(url+"?imageView2/1/w/"+size+"/h/"+size+"");
            view.getHierarchy().setPlaceholderImage(R.drawable.chat_picture_holder);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(buildUri).build();
            DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build();
            view.setController(controller);
        }


    }
    class LoadMoreViewHolder extends RecyclerView.ViewHolder {


        /**
         * The progress bar id comes from the base module's R class, and nothing in
         * onBindViewHolder updates it.
         */
        @BindView(com.belrebex.base.R.id.progressBar)
        ProgressBar mProgressBar;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}

/*
 * Feeds a RecyclerView with saved collection items, using one row layout per content kind, plus a
 * trailing footer or, when the list is empty, a single full-size empty view. getItemCount and
 * getItemViewType derive positions and kinds from the shared list. onCreateViewHolder inflates the
 * matching row and wires clicks, and onBindViewHolder hands each item to its holder, which stores
 * it as the row view's tag for the click handlers to read back. A non-empty chatId makes clicks
 * send the item into that chat and return it to the caller; otherwise clicks open the item and
 * long-clicks offer deletion.
 */
package com.belrebex.qoffice.biz.collection.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.ContentFormatter;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DateFormatter;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ChatSendDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.collection.CollectionDetailActivity;
import com.belrebex.qoffice.biz.collection.CollectionPresenter;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.navigation.PositionLookActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CollectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating and also cast to Activity when starting screens or finishing, so it must
     * be an Activity.
     */
    private Context context;
    /**
     * Held by reference, not copied; the adapter only reads it, so whoever changes it must also
     * notify the adapter.
     */
    private List<CollectionVo> collections;
    /**
     * Starts true, so the footer shows its progress bar until setLoading(false) switches it to the
     * no-more text.
     */
    private boolean loading = true;
    private CollectionPresenter operator;
    /**
     * When non-empty the adapter is in send mode: clicks share the item into this chat and
     * long-click deletion is not wired.
     */
    private String chatId ;
    /**
     * 1 means chatId names a single chat and 2 a group whose numeric id is chatId; any other value
     * leaves the share dialog without a chat target.
     */
    private int sourceType;
    private String sourceName;

    public CollectionsAdapter(Context context, List<CollectionVo> collections, CollectionPresenter operator,String chatId,int sourceType,String sourceName) {
        this.context = context;
        this.collections = collections;
        this.operator = operator;
        this.chatId = chatId;
        this.sourceType = sourceType;
        this.sourceName = sourceName;
    }

    /**
     * Rebinding everything is needed because the footer holder reads this flag only while being
     * bound.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            // The footer (type 1) and the empty view (type 2) return directly, so they get no
            // click listeners; every other type falls through to the listener wiring below.
            case 1:
                //底部
                view = inflater.inflate(R.layout.item_collection_footer, parent, false);
                return new FooterViewHolder(view);
            case 4:
                view = inflater.inflate(R.layout.item_collection_audio, parent, false);
                holder = new AudioViewHolder(view);
                break;
            case 5:
                view = inflater.inflate(R.layout.item_collection_picture, parent, false);
                holder = new PictureViewHolder(view);
                break;
            case 6:
                view = inflater.inflate(R.layout.item_collection_link, parent, false);
                holder = new LinkViewHolder(view);
                break;
            case 7:
                view = inflater.inflate(R.layout.item_collection_position, parent, false);
                holder = new PositionViewHolder(view);
                break;
            case 2:
                StandardEmptyView emptyView = new StandardEmptyView(context);
                // The empty view takes the RecyclerView's current measured size so it fills the
                // list area; before the parent is measured these values are 0.
                int height = parent.getMeasuredHeight();
                int width = parent.getMeasuredWidth();
                emptyView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
                emptyView.setImageRes(com.belrebex.base.R.drawable.collection_empty);
                emptyView.setTitle(R.string.empty_collection_title);
                emptyView.setSubTitle(R.string.empty_collection_subtitle);
                emptyView.setMainButtonVisibility(View.GONE);
                emptyView.setHelpButtonLyVisibility(View.GONE);
                return new EmptyViewHolder(emptyView);
            // Type 3, and any type not listed above, gets the text layout.
            default:
                view = inflater.inflate(R.layout.item_collection_text, parent, false);
                holder = new TextViewHolder(view);
                break;
        }

        //点击
        view.setOnClickListener(this::onItemClick);
        // Delete on long-click is offered only when browsing, not when picking an item to send.
        if(TextUtils.isEmpty(chatId)) {
            view.setOnLongClickListener(this::onItemLongClick);
        }

        return holder;
    }

    /**
     * Reads the item from the tag set by each holder's bind. In send mode it logs the pick and
     * opens the share dialog. Otherwise it logs the open and routes by content type, starting each
     * screen with request code 10001 so the host activity can react to its result.
     */
    void onItemClick(View view){
        CollectionVo vo = (CollectionVo) view.getTag();
        if(!TextUtils.isEmpty(chatId)){
            MobclickAgent.onEvent(context, "app_collection_collection_list_sure_click");
            EventLogger.logEvent(4304);
            showShareDialog(vo);
        }else {

            MobclickAgent.onEvent(context, "myapp_collection_collection_list_click");
            EventLogger.logEvent(4301);
            // Content type 10 opens the saved link's url in the web view screen, 1 to 3 open the
            // detail screen and 26 the location screen; any other type does nothing on click.
            switch (vo.getContentType()) {
                case 10:
                    AssistantVo assistantVo = vo.getAssistantVo();
                    // A link item without AssistantVo data is ignored.
                    if (assistantVo != null) {
                        String url = assistantVo.getUrl();
                        CommonWebViewActivity.startActivityFromCollection((Activity) context
                                , url, vo.getUniqueId(),
                                10001);
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    CollectionDetailActivity.startActivityForResult(((Activity) context)
                            , vo, 10001);
                    break;
                case 26:
                    PositionLookActivity.startActivity(((Activity) context),
                            vo, 10001);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a one-entry list dialog whose only choice is delete. Returning true consumes the
     * long-press, so no ordinary click follows.
     */
    boolean onItemLongClick(View view){
        CollectionVo vo = (CollectionVo) view.getTag();
        // A row that has not been bound yet has no tag and shows no dialog.
        if(null != vo) {
            final String[] items = new String[1];
            items[0] = context.getResources().getString(com.belrebex.base.R.string.delete);
            ListDialog dialog = new ListDialog(context, "", items);
            dialog.setOnItemClickListener((parent, clickedView, position, id) ->
                    onDeleteConfirmed(dialog, vo, parent, clickedView, position, id));
            dialog.show();
        }
        return true;
    }

    /**
     * The last four parameters only mirror the list-item click callback. Because the dialog has a
     * single entry, any pick means delete; the dialog is dismissed before the presenter removes
     * the item.
     */
    final void onDeleteConfirmed(ListDialog dialog, CollectionVo vo, AdapterView parent, View view, int position, long id){
        dialog.dismiss();
        operator.deleteCollection(vo);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With an empty list the only item is the empty view, which needs no data.
        if (CollectionUtils.isEmpty(collections)) {
            return;
        }
        // Positions past the last item are the footer: with 3 items getItemCount is 4, and
        // position 3 gets the loading state.
        if (position > collections.size() - 1) {
            if (holder instanceof FooterViewHolder)
                ((FooterViewHolder) holder).setLoading(loading);
        } else {
            CollectionVo vo = collections.get(position);
            // The holder class created for this position's view type decides which bind runs.
            if (holder instanceof TextViewHolder) {
                ((TextViewHolder) holder).bind(vo);
            } else if (holder instanceof AudioViewHolder) {
                ((AudioViewHolder) holder).bind(vo);
            } else if (holder instanceof PictureViewHolder) {
                ((PictureViewHolder) holder).bind(vo);
            } else if (holder instanceof PositionViewHolder) {
                ((PositionViewHolder) holder).bind(vo);
            } else if (holder instanceof LinkViewHolder) {
                ((LinkViewHolder) holder).bind(vo);
            }
        }

    }

    @Override
    public int getItemCount() {
        // There is one extra slot: the empty view when there are no items, otherwise the footer
        // after the last item, so 5 items give a count of 6.
        return CollectionUtils.isEmpty(collections) ? 1 : collections.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View types are 1 footer, 2 empty, 3 text, 4 audio, 5 picture, 6 link and 7 location;
        // onCreateViewHolder must switch on the same numbers.
        int itemViewType;
        if (CollectionUtils.isEmpty(collections)) {
            itemViewType = 2;
        } else if (position > collections.size() - 1) {
            itemViewType = 1;
        } else {
            CollectionVo vo = collections.get(position);
            // Maps content type to view type: 2 to picture, 3 to audio, 10 to link, 26 to
            // location; anything else, including 1, shows as text.
            switch (vo.getContentType()) {
                case 2:
                    itemViewType = 5;
                    break;
                case 3:
                    itemViewType = 4;
                    break;
                case 10:
                    itemViewType = 6;
                    break;
                case 26:
                    itemViewType = 7;
                    break;
                default:
                    itemViewType = 3;
                    break;
            }
        }
        return itemViewType;
    }
    /**
     * Confirming in the dialog calls finishWithResult, which ends the activity.
     */
    private void showShareDialog(CollectionVo vo) {
        ChatSendDialog dialog = new ChatSendDialog(context, () -> finishWithResult(vo));
        if(sourceType == 1) {
            dialog.setSingleChat(chatId,sourceName);
        } else if( sourceType == 2) {
            // In group mode chatId must parse as a long, or Long.valueOf throws
            // NumberFormatException. If the group is not found, the dialog is shown without a chat
            // target.
            GroupVo g = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(chatId));
            if(null != g) {
                dialog.setGroupChat(chatId,g.members,sourceName);
            }
        }
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    /**
     * Hands the chosen item back to the caller under the extra key "data" with RESULT_OK and
     * closes the screen. putExtra accepting it means CollectionVo is Serializable or Parcelable.
     */
    void finishWithResult(CollectionVo vo) {
        Activity activity = (Activity)context;
        Intent intent = new Intent();
        intent.putExtra("data", vo);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Holds the empty-state view built in onCreateViewHolder; it is never bound.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Bottom row after the items, whose content is driven only by the adapter's loading flag.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.belrebex.base.R.id.progressBar)
        ProgressBar progressBar;
        @BindView(R.id.no_more_tv)
        TextView noMoreTv;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The two views are mutually exclusive: exactly one of them is visible after each call.
         */
        public void setLoading(boolean loading) {
            if (loading) {
                progressBar.setVisibility(View.VISIBLE);
                noMoreTv.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                noMoreTv.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Row for link items (content type 10).
     */
    class LinkViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar_view)
        AvatarImageView avatarView;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(R.id.pic_view)
        SimpleDraweeView picView;
        @BindView(R.id.link_title_tv)
        TextView linkTitleTv;
        @BindView(R.id.no_pic)
        TextView nopicview;

        public LinkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(CollectionVo vo) {
            // onItemClick and onItemLongClick read this tag back, so it must be set on every bind,
            // including for recycled views.
            itemView.setTag(vo);

            avatarView.setUserInfo(vo.getName(), vo.getUid());
            nameTv.setText(vo.getName());
            timeTv.setText(DateFormatter.formatChatTime(vo.getCollectTime()));

            AssistantVo assistantVo = vo.getAssistantVo();
            if (assistantVo != null) {
                // Each branch sets both views' visibility, because a recycled row may still carry
                // the previous item's state.
                if (!TextUtils.isEmpty(assistantVo.getImage())) {
                    picView.setVisibility(View.VISIBLE);
                    nopicview.setVisibility(View.GONE);
                    picView.setImageURI(assistantVo.getImage());
                }else{
                    nopicview.setVisibility(View.VISIBLE);
                    picView.setVisibility(View.GONE);
                }
                // Clears the title when it is empty, so a recycled row does not keep an old one.
                if (!TextUtils.isEmpty(assistantVo.getTitle())) {
                    linkTitleTv.setText(assistantVo.getTitle());
                } else {
                    linkTitleTv.setText("");
                }
            }
        }
    }

    /**
     * Row for picture items (content type 2).
     */
    class PictureViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar_view)
        AvatarImageView avatarView;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(R.id.simpleDraweeView)
        SimpleDraweeView simpleDraweeView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(CollectionVo vo) {
            itemView.setTag(vo);

            avatarView.setUserInfo(vo.getName(), vo.getUid());
            nameTv.setText(vo.getName());
            timeTv.setText(DateFormatter.formatChatTime(vo.getCollectTime()));

            PictureVo p = vo.getPictureVo();
            if (p != null && !TextUtils.isEmpty(p.getUrl())) {
                String url = p.getUrl();
                // The resize check below runs on the URL after auth parameters are added, so any
                // '?' they add skips resizing.
                url = CoreHelper.appendAuthParams(url);

                if(!TextUtils.isEmpty(url)){
                    // Only qiniucdn.com URLs with no query string get a Qiniu thumbnail query for
                    // the view's size. A width or height of 0 or less (match_parent or
                    // wrap_content) falls back to screen width minus 20dp and to 150dp. For
                    // example, a 1080 px screen at density 3 gives about w/1020/h/450.
                    if(url.contains("qiniucdn.com")&&!url.contains("?")){
                        int width = simpleDraweeView.getLayoutParams().width;
                        if(width <= 0)width = BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels
                                -DensityUtil.dip2px(BaseApplication.getInstance(),20.0F);

                        int height = simpleDraweeView.getLayoutParams().height;
                        if(height <= 0)height = DensityUtil.dip2px(BaseApplication.getInstance(),150.0F);
                        url += "?imageView2/1/w/"+width+"/h/"+height;
                    }
                    Uri uri = Uri.parse(url);
                    // The placeholder shows until the image loads, and animated images play
                    // automatically once loaded.
                    simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.chat_picture_holder);
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
                    AbstractDraweeController controller1 = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setAutoPlayAnimations(true)
                            .build();
                    simpleDraweeView.setController(controller1);
                }
            }
        }


    }

    /**
     * Row for audio items (content type 3).
     */
    class AudioViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar_view)
        AvatarImageView avatarView;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(com.belrebex.base.R.id.record_view)
        RecordProgressView recordView;

        public AudioViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(CollectionVo vo) {
            itemView.setTag(vo);

            avatarView.setUserInfo(vo.getName(), vo.getUid());
            nameTv.setText(vo.getName());
            timeTv.setText(DateFormatter.formatChatTime(vo.getCollectTime()));

            AudioVo a = vo.getAudioVo();
            // The delete control is hidden on every bind, and a null AudioVo hides the whole
            // player.
            recordView.setDeleteViewVisible(false);
            if (a != null) {
                recordView.setVisibility(View.VISIBLE);
                recordView.setAudio(a.getUrl(), a.getDuration(), a.getVoice());
                recordView.setRecordBackground(R.drawable.xx_qp_br);
                recordView.refresh();

            } else {
                recordView.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Default row, used for content type 1 and for any type without its own layout.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar_view)
        AvatarImageView avatarView;
        @BindView(R.id.name_tv)
        TextView nameTv;
        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(R.id.content_tv)
        TextView contentTv;

        public TextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(CollectionVo vo) {
            itemView.setTag(vo);

            avatarView.setUserInfo(vo.getName(), vo.getUid());
            nameTv.setText(vo.getName());
            timeTv.setText(DateFormatter.formatChatTime(vo.getCollectTime()));
            // The text is formatted with the application context rather than the adapter's
            // context.
            contentTv.setText(ContentFormatter.formatText(BaseApplication.getInstance(),
                    vo.getTextVo()));
        }


    }

    //定位
    class PositionViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.avatar_view)
        AvatarImageView avatarView;

        @BindView(R.id.name_tv)
        TextView nameTv;

        @BindView(R.id.time_tv)
        TextView timeTv;

        @BindView(R.id.pic_view)
        SimpleDraweeView picView;

        @BindView(R.id.position_title_tv)
        TextView positionTitleTv;

        @BindView(R.id.city_position_tv)
        TextView cityPositionTv;


        public PositionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        /**
         * Row for location items (content type 26). The map picture is loaded only when the
         * position has a URL, which CoreHelper.getPictureUrl turns into the address it loads. The
         * title and address are set whenever position data exists.
         */
        public void bind(CollectionVo vo) {
            itemView.setTag(vo);

            avatarView.setUserInfo(vo.getName(), vo.getUid());
            nameTv.setText(vo.getName());
            timeTv.setText(DateFormatter.formatChatTime(vo.getCollectTime()));

            PositionVo positionVo = vo.getPositionVo();
            if(positionVo != null) {
                if(!TextUtils.isEmpty(positionVo.getUrl())){
                    String url = CoreHelper.getPictureUrl(positionVo.getUrl());
                    picView.setImageURI(url);
                }
                positionTitleTv.setText(positionVo.getTitle());
                cityPositionTv.setText(positionVo.getAddress());
            }

        }
    }
}

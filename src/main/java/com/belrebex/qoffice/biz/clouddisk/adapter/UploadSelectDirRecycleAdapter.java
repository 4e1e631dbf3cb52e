/*
 * Binds local files and folders to RecyclerView rows so the user can pick files to upload. Folder
 * rows show a folder icon and no checkbox, date or size. File rows show a thumbnail or type icon,
 * the modified time, the size and a checkbox whose state comes from the hosting
 * DiskUploadSelectActivity. Every row stores its position as a tag and shares one click listener,
 * which can map that tag back to a File through getFile.
 */
package com.belrebex.qoffice.biz.clouddisk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.magicimage.MagicImageView;
import com.belrebex.qoffice.biz.clouddisk.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.clouddisk.util.FileIconResolver;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeFormatter;
import com.belrebex.uban.R;

import java.io.File;
import java.util.ArrayList;

//本地文件选择列表，文件项带勾选框
public class UploadSelectDirRecycleAdapter extends RecyclerView.Adapter {


    private Context context;
    private ArrayList<File> files;
    private LayoutInflater inflater;

    private View.OnClickListener itemClickListener;

    public UploadSelectDirRecycleAdapter(Context context,
                                         ArrayList<File> files, View.OnClickListener itemClickListener) {
        this.context = context;
        this.files = files;
        inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The row is inflated with a null parent, so MViewHolder sets its own match-parent width.
        return new MViewHolder(inflater.inflate(R.layout.item_fragment_disk_home,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,int position) {

        if(viewHolder instanceof MViewHolder) {
            MViewHolder holder = (MViewHolder) viewHolder;
            File diskFileDTO = files.get(position);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.tvTitle.getLayoutParams();
            // Holders are recycled between folder rows and file rows, so each branch sets every
            // visibility and the centering rule itself. Without the reset to 0 below, a file row
            // bound after a folder row would keep its title centered.
            if(diskFileDTO.isDirectory()){
                holder.fileType.setImageResource(R.drawable.uc_folder);
                // INVISIBLE keeps the checkbox's space in the layout.
                holder.itemCb.setVisibility(View.INVISIBLE);
                holder.tvDate.setVisibility(View.GONE);
                holder.tvSize.setVisibility(View.GONE);
                params.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);

            }else {
                params.addRule(RelativeLayout.CENTER_VERTICAL,0);
                holder.itemCb.setVisibility(View.VISIBLE);
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvSize.setVisibility(View.VISIBLE);

                // The icon type comes from the file name. Image and gif types load a thumbnail of
                // the file itself, and mp4 loads a video thumbnail, each with a placeholder
                // drawable. Any other type shows the resolved icon.
                int iconId = FileIconResolver.getIconRes(diskFileDTO.getName());
                if (iconId == R.drawable.uc_jpg || iconId == R.drawable.uc_gif) {

                    holder.fileType.loadImage(diskFileDTO.getAbsolutePath(), 300, context.getResources().getDrawable(com.belrebex.base.R.drawable.xx_ic_slt), null);
                } else if(iconId==R.drawable.uc_mp4){
                    holder.fileType.loadVideoThumbnail(diskFileDTO.getAbsolutePath(), 300, context.getResources().getDrawable(R.drawable.uc_video_jiazai), null);
                }
                else {
                    holder.fileType.loadImage("", iconId);
                }
                holder.tvDate.setText(TimeUtils.formatTime(diskFileDTO.lastModified()));
                holder.tvSize.setText(FileSizeFormatter.formatSize(diskFileDTO.length()));
                // The context must be a DiskUploadSelectActivity, or this cast throws
                // ClassCastException.
                holder.itemCb.setChecked(((DiskUploadSelectActivity)context).isSelected(diskFileDTO));
            }

            holder.tvTitle.setText(diskFileDTO.getName());
            // Stored so the shared click listener can tell which row was tapped.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(itemClickListener);
        }
    }

    public File getFile(int pos) {
        // Returns null when no list was given; a position outside the list throws
        // IndexOutOfBoundsException.
        return files != null ? files.get(pos) : null;
    }

    @Override
    public int getItemCount() {
        return files != null ? files.size() : 0;
    }

    class MViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_cb)
        CheckBox itemCb;
        @BindView(R.id.fileType)
        MagicImageView fileType;
        @BindView(com.belrebex.base.R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_size)
        TextView tvSize;

        public MViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            ButterKnife.bind(this,itemView);
        }
    }

}

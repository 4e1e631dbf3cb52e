/*
 * Binds a list of AlbumItem entries to list rows, each showing the album cover, its name, a
 * picture count and a check mark when the album is selected. Rows are inflated once and reused
 * through convertView, and child views are looked up with ViewHolderUtils. The list is kept by
 * reference rather than copied, so changes the caller makes to it appear after the adapter is
 * refreshed.
 */
package com.belrebex.qoffice.biz.selector.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.component.widget.magicimage.MagicImageView;
import com.belrebex.qoffice.biz.selector.support.AlbumItem;
import com.belrebex.uban.R;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    private Context context;
    protected List<AlbumItem> items;




    public AlbumAdapter(Context context, List<AlbumItem> albums) {
        this.context = context;
        this.items = albums;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = View.inflate(context, R.layout.multi_picture_menu_item,null);
        }
        MagicImageView imageView = ViewHolderUtils.get(convertView,R.id.multi_picture_select_menu_thumbmail);
        TextView nameView = ViewHolderUtils.get(convertView,R.id.multi_picture_select_menu_textview);
        TextView countView = ViewHolderUtils.get(convertView,R.id.multi_picture_select_menu_count_textview);
        View checkedView = ViewHolderUtils.get(convertView,R.id.multi_picture_select_check);


        AlbumItem albumItem = items.get(position);

        nameView.setText(albumItem.name);
        // An album with id 0 hides its count. Every other album shows its count followed by the
        // localized unit string, so a count of 12 shows 12 followed by that string.
        if(albumItem.id == 0) {
            countView.setVisibility(View.GONE);
        }else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(albumItem.count + context.getString(com.belrebex.base.R.string.zhang));
        }

        // Visibility is set in both branches because a recycled row may still carry the previous
        // album's state.
        if(albumItem.selected) {
            checkedView.setVisibility(View.VISIBLE);
        }else {
            checkedView.setVisibility(View.GONE);
        }

        // Passes 300 and a placeholder drawable to MagicImageView along with the cover path.
        imageView.loadImage(albumItem.coverPath, 300,
                context.getResources().getDrawable(com.belrebex.base.R.drawable.xx_ic_slt), null);

        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // On an empty list this returns the position itself rather than an AlbumItem. getItemId
        // likewise returns 0 there, and the album's own id otherwise.
        return items.isEmpty() ? i : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return items.isEmpty() ? 0 : items.get(i).id;
    }


}

/*
 * Binds BCardInfo uploads to reused rows. The status string is compared with UploadStatus names in
 * getView, to pick the state text and button, and again in open, to choose where a tap goes. One
 * listener from the caller serves both the retry button and the delete view, and the caller reads
 * the row from the clicked view's position tag.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.core.db.generator.BCardInfo;
import com.belrebex.qoffice.biz.rolodex.ActCardShow;
import com.belrebex.qoffice.biz.rolodex.ActUploadList;
import com.belrebex.qoffice.biz.rolodex.RolodexInfoActivity;
import com.belrebex.qoffice.biz.rolodex.model.UploadStatus;
import com.belrebex.qoffice.biz.rolodex.util.CardUtil;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The card pictures sent to the recognition service (R.layout.rolodex_upload_item): the picture,
 * when it was taken and its state. A failed row has a button ("upload again" or "scan again") and
 * every row a delete; both go to the listener with the row's position as their tag. A tap opens
 * the recognised card, or, for a failed one, ActCardShow.
 */
public class CardListAdapter extends BaseAdapter {

    private final Context context;
    private List<BCardInfo> cards;
    private final View.OnClickListener listener;

    public CardListAdapter(Context context, List<BCardInfo> cards, View.OnClickListener listener) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getView never meet null.
        this.cards = cards == null ? new ArrayList<BCardInfo>() : cards;
        this.listener = listener;
    }

    /**
     * Nothing is redrawn here; the list shows the new cards only after the caller calls
     * notifyDataSetChanged.
     */
    public void setData(List<BCardInfo> cards) {
        this.cards = cards == null ? new ArrayList<BCardInfo>() : cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row still shows the previous card, so every view below is set again on each
        // call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.rolodex_upload_item, parent, false);
        final BCardInfo card = cards.get(position);
        String status = card.getStatus();
        CardUtil.loadCardImage(card.getPath(), card.getThumbnailUrl(), "/0/", (SimpleDraweeView) view.findViewById(R.id.card_pic));
        ((TextView) view.findViewById(R.id.tv_time)).setText(TextUtils.isEmpty(card.getCreateTime())
                ? card.getCreateDate() : card.getCreateTime());

        TextView stateView = (TextView) view.findViewById(R.id.error_info);
        Button button = (Button) view.findViewById(R.id.field_btn);
        // The button starts hidden and is shown only for the two failed states; without this a
        // recycled row would keep a button from an earlier failed card.
        button.setVisibility(View.GONE);
        if (UploadStatus.upload.toString().equals(status)) {
            stateView.setText(R.string.uploading);
        } else if (UploadStatus.upload_succeed.toString().equals(status)) {
            stateView.setText(R.string.identification_succeed);
        } else if (UploadStatus.upload_failed.toString().equals(status)) {
            stateView.setText(R.string.card_upload_failed1);
            button.setText(R.string.crad_re_upload);
            button.setVisibility(View.VISIBLE);
        } else if (UploadStatus.identified_failed.toString().equals(status)) {
            stateView.setText(R.string.card_identified_failed1);
            button.setText(R.string.re_scan);
            button.setVisibility(View.VISIBLE);
        } else {
            // An unknown or null status shows no text and no button.
            stateView.setText("");
        }
        // The tag is reset on every bind, even when the button is hidden, so the listener always
        // reads this row's current position.
        button.setTag(position);
        button.setOnClickListener(listener);
        View delete = view.findViewById(R.id.delete);
        delete.setTag(position);
        delete.setOnClickListener(listener);

        // A new listener per bind holds this row's card, replacing the one left on a recycled row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(card);
            }
        });
        return view;
    }

    private void open(BCardInfo card) {
        String status = card.getStatus();
        // Only a succeeded upload opens the card by its id; a tap on an uploading row or one with
        // an unknown status does nothing.
        if (UploadStatus.upload_succeed.toString().equals(status)) {
            RolodexInfoActivity.startActivityWithSingle(context, card.getCardId());
        } else if (UploadStatus.upload_failed.toString().equals(status)
                || UploadStatus.identified_failed.toString().equals(status)) {
            Intent intent = new Intent(context, ActCardShow.class);
            // The whole BCardInfo goes as an extra, which putExtra accepts only for a Serializable
            // or Parcelable value.
            intent.putExtra(ActUploadList.BCRADINFO, card);
            context.startActivity(intent);
        }
    }
}

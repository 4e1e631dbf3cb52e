/*
 * Keeps two parallel lists, options and rows: the option at index i is edited by the row view at
 * index i. Every add, delete and replace changes both lists together and then calls updateRows.
 * Row listeners hold their own option and row and look up the current index with rows.indexOf at
 * click time, because deletes shift positions. Text edits write straight into the held VoteOption,
 * so the map from getoptionsMapValue always reflects what is typed. The constructor starts with
 * two empty rows, and setOption replaces them when an existing draft is shown.
 */
package com.belrebex.qoffice.biz.vote.view;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belrebex.qoffice.biz.vote.listener.VoteOptionListener;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.uban.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Edits the options of a new vote: one row per option (its text, a picture and a delete button)
 * and a row that adds an option. A vote keeps at least two options and at most MAX_OPTIONS. The
 * screen hears of every change through its VoteOptionListener.
 */
public class VoteOptionView extends LinearLayout {

    /**
     * These bounds are enforced by the add and delete handlers and mirrored by updateRows, which
     * hides those buttons.
     */
    static final int MIN_OPTIONS = 2;
    static final int MAX_OPTIONS = 20;

    private final LinearLayout rowsLayout;
    private final View addView;
    private final List<VoteOption> options = new ArrayList<>();
    private final List<View> rows = new ArrayList<>();
    private VoteOptionListener listener;
    /**
     * Set while rows are filled from code, so those edits are not reported one by one.
     */
    private boolean filling;

    public VoteOptionView(Context context) {
        this(context, null);
    }

    public VoteOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_vote_option, this, true);
        rowsLayout = (LinearLayout) findViewById(R.id.vote_option_list);
        addView = findViewById(R.id.vote_option_add);
        addView.setOnClickListener(v -> {
            // Guards against a tap arriving at the limit; updateRows also hides this row at
            // MAX_OPTIONS.
            if (options.size() < MAX_OPTIONS) {
                addRow(new VoteOption());
                if (listener != null) {
                    listener.addOption();
                }
            }
        });
        // The starting rows are built under filling so they are not reported as user edits.
        filling = true;
        for (int i = 0; i < MIN_OPTIONS; i++) {
            addRow(new VoteOption());
        }
        filling = false;
    }

    public void setOptionListener(VoteOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the rows with the given options (at least two rows stay).
     */
    public void setOption(List<VoteOption> given) {
        filling = true;
        rowsLayout.removeAllViews();
        rows.clear();
        options.clear();
        for (VoteOption option : given) {
            // Copies carry only name and imgUrl, so typing edits these copies and not the caller's
            // objects; optionId and count start at 0.
            VoteOption copy = new VoteOption();
            copy.name = option.name;
            copy.imgUrl = option.imgUrl;
            addRow(copy);
        }
        // Example: one given option yields that row plus one empty row; an empty list yields two
        // empty rows.
        while (options.size() < MIN_OPTIONS) {
            addRow(new VoteOption());
        }
        filling = false;
    }

    public int getCount() {
        return options.size();
    }

    /**
     * Rows with a text or a picture.
     */
    public int getNotEmptyOptionsSize() {
        int count = 0;
        for (VoteOption option : options) {
            // A name of only spaces counts as empty unless the row has a picture.
            if (!TextUtils.isEmpty(option.name == null ? null : option.name.trim()) || !TextUtils.isEmpty(option.imgUrl)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The options by row position, in row order.
     */
    public Map<Integer, VoteOption> getoptionsMapValue() {
        Map<Integer, VoteOption> map = new LinkedHashMap<>();
        for (int i = 0; i < options.size(); i++) {
            map.put(i, options.get(i));
        }
        return map;
    }

    /**
     * An empty path takes the picture away; a file path is kept as a "file://" address.
     */
    public void setOptionImage(int position, String path) {
        if (position < 0 || position >= options.size()) {
            return;
        }
        String url = path;
        if (!TextUtils.isEmpty(path) && path.startsWith("/")) {
            url = "file://" + path;
        }
        options.get(position).imgUrl = TextUtils.isEmpty(url) ? null : url;
        showImage(rows.get(position), options.get(position));
        if (listener != null) {
            listener.textChanged();
        }
    }

    private void addRow(final VoteOption option) {
        final View row = LayoutInflater.from(getContext()).inflate(R.layout.item_vote_option_edit, rowsLayout, false);
        EditText name = (EditText) row.findViewById(R.id.option_name);
        // The hint numbers rows from 1; updateRows renumbers them after a delete.
        name.setHint(getContext().getString(R.string.vote_option_hint, options.size() + 1));
        if (option.name != null) {
            name.setText(option.name);
        }
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is stored on every change, including changes made while filling; only
                // the report to the listener is held back then.
                option.name = s.toString();
                if (!filling && listener != null) {
                    listener.textChanged();
                }
            }
        });
        row.findViewById(R.id.option_image).setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            int position = rows.indexOf(row);
            // A row without a picture asks for one; a row with a picture shows it instead.
            if (TextUtils.isEmpty(option.imgUrl)) {
                listener.addOptionIMG(position);
            } else {
                listener.showOptionIMG(position, option.imgUrl);
            }
        });
        row.findViewById(R.id.option_delete).setOnClickListener(v -> {
            // A delete is refused at two options, since a vote keeps at least MIN_OPTIONS.
            if (options.size() > MIN_OPTIONS) {
                int position = rows.indexOf(row);
                // The row and its option are removed at the same index so the two lists stay
                // aligned.
                rows.remove(position);
                options.remove(position);
                rowsLayout.removeView(row);
                updateRows();
                if (listener != null) {
                    listener.delOption();
                }
            }
        });
        // The row joins both lists before updateRows, so the delete and add states count it.
        options.add(option);
        rows.add(row);
        rowsLayout.addView(row);
        showImage(row, option);
        updateRows();
    }

    private void showImage(View row, VoteOption option) {
        SimpleDraweeView image = (SimpleDraweeView) row.findViewById(R.id.option_image_view);
        if (TextUtils.isEmpty(option.imgUrl)) {
            image.setVisibility(GONE);
        } else {
            image.setVisibility(VISIBLE);
            image.setImageURI(Uri.parse(option.imgUrl));
        }
    }

    /**
     * Delete shows only while more than two options are left; adding stops at the maximum.
     */
    private void updateRows() {
        for (View row : rows) {
            // INVISIBLE rather than GONE keeps the space of the delete button, so the rows do not
            // change layout when it hides.
            row.findViewById(R.id.option_delete).setVisibility(options.size() > MIN_OPTIONS ? VISIBLE : INVISIBLE);
            ((EditText) row.findViewById(R.id.option_name)).setHint(getContext().getString(R.string.vote_option_hint, rows.indexOf(row) + 1));
        }
        addView.setVisibility(options.size() < MAX_OPTIONS ? VISIBLE : GONE);
    }
}

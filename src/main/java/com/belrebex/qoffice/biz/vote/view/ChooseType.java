package com.belrebex.qoffice.biz.vote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A panel that offers a list of texts to choose one from: a title, Cancel and OK, and the list.
 * OK hands the checked text to the listener and hides the panel; Cancel only hides it. The screen
 * shows it with setVisibility.
 */
public class ChooseType extends LinearLayout implements View.OnClickListener {

    private final TextView titleView;
    private final ListView listView;
    private final List<String> items = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private ChooseTypeListener listener;

    public ChooseType(Context context) {
        this(context, null);
    }

    public ChooseType(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_choose_type, this, true);
        titleView = (TextView) findViewById(R.id.choose_type_title);
        listView = (ListView) findViewById(R.id.choose_type_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items);
        listView.setAdapter(adapter);
        findViewById(R.id.choose_type_cancel).setOnClickListener(this);
        findViewById(R.id.choose_type_confirm).setOnClickListener(this);
        // touches on the panel stay with it instead of reaching the screen below
        setClickable(true);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    public void setPickerListener(ChooseTypeListener listener) {
        this.listener = listener;
    }

    public void setData(String[] data) {
        setData(Arrays.asList(data));
    }

    public void setData(List<String> data) {
        items.clear();
        items.addAll(data);
        adapter.notifyDataSetChanged();
        listView.clearChoices();
        if (!items.isEmpty()) {
            listView.setItemChecked(0, true);
        }
    }

    /**
     * The choices of a vote with optionCount options: single choice, "up to n" for each n between,
     * and no limit (which stands for all of them).
     */
    public void setData(int optionCount) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < optionCount; i++) {
            if (i == 0) {
                labels.add(getContext().getString(R.string.vote_single_choice));
            } else if (i == optionCount - 1) {
                labels.add(getContext().getString(R.string.vote_multiple_choice2));
            } else {
                labels.add(getContext().getString(R.string.vote_multiple_choice, i + 1));
            }
        }
        setData(labels);
    }

    /**
     * Checks the given text; an unknown text leaves the choice as it was.
     */
    public void setSelected(String item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            setSelected(index);
        }
    }

    public void setSelected(int index) {
        if (index >= 0 && index < items.size()) {
            listView.setItemChecked(index, true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choose_type_confirm) {
            int checked = listView.getCheckedItemPosition();
            setVisibility(GONE);
            if (listener != null && checked >= 0 && checked < items.size()) {
                listener.onChooseType(items.get(checked));
            }
        } else {
            setVisibility(GONE);
        }
    }
}

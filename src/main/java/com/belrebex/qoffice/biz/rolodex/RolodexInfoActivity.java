/*
 * Shows rolodex cards in a swipeable pager, one page per card id, with a text line below for a
 * swipe hint or a page counter. Callers start it through one of three static helpers: a whole card
 * as JSON, a card id, or a card id with the single flag. In single mode the pager holds only that
 * id. Otherwise every card is loaded asynchronously, optionally sorted by pinyin initial, turned
 * into an id list, and the pager jumps to the requested card. Toolbar clicks and activity results
 * go to the fragment on the current page.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belrebex.component.util.TextHelper;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexInfoAdapter;
import com.belrebex.qoffice.biz.rolodex.data.RolodexRepository;
import com.belrebex.qoffice.biz.rolodex.fragment.RolodexInfoFragment;
import com.belrebex.qoffice.biz.rolodex.util.CardUtil;
import com.belrebex.uban.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RolodexInfoActivity extends SwipeBackActivity {
    /**
     * Decoded from the INFO extra; null when the activity was started with a card id only.
     */
    private CardRecord cardInfo;

    /**
     * Replaced in initViews by the CARDID extra, which is null when the activity was started with
     * a card object.
     */
    private String cardId = "";
    private RolodexInfoAdapter adapter;
    private ViewPager viewPager;
    /**
     * Card ids in page order; the adapter builds one page per entry, so index i matches index i of
     * cardList.
     */
    private List<String> titleList;
    private boolean single = false;
    private TextView notesText;
    public static final String NOTEFLAG = "NOTEFLAG";
    private List<CardRecord> cardList;

    /**
     * The card travels as Gson JSON under INFO; initViews decodes it and only its id is used, to
     * pick the starting page.
     */
    public static void startActivity(Context context, CardRecord card) {
        Intent intent = new Intent(context, RolodexInfoActivity.class);
        intent.putExtra("INFO", new Gson().toJson(card));
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String cardId) {
        Intent intent = new Intent(context, RolodexInfoActivity.class);
        intent.putExtra("CARDID", cardId);
        context.startActivity(intent);
    }

    /**
     * SINGLE makes the pager hold just this id and keeps the notes text hidden.
     */
    public static void startActivityWithSingle(Context context, String cardId) {
        Intent intent = new Intent(context, RolodexInfoActivity.class);
        intent.putExtra("CARDID", cardId);
        intent.putExtra("SINGLE", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_rolodexinfo);
        // Set on every creation so the first call to updateNotesText shows the swipe hint once
        // instead of the counter.
        PrefsStore.getInstance().putBooleanNow(NOTEFLAG, true);
        initBack();
        initViews();
    }

    private void initViews() {
        // The activity itself handles these clicks; onClick hands them to the current page's
        // fragment.
        findViewById(R.id.savelocal).setOnClickListener(this);
        findViewById(R.id.edit).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        single = getIntent().getBooleanExtra("SINGLE", false);
        String cardInfoJson = getIntent().getStringExtra("INFO");
        // Gson returns null for a null string, so cardInfo stays null when no INFO extra was sent.
        cardInfo = new Gson().fromJson(cardInfoJson, CardRecord.class);
        cardId = getIntent().getStringExtra("CARDID");
        notesText = (TextView) findViewById(R.id.notes);
        ((TextView) findViewById(R.id.tvTitle)).setText(com.belrebex.base.R.string.rolodex_info);
        viewPager = (ViewPager) findViewById(R.id.ar_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change refreshes the counter, or shows the swipe hint if it has not
                // been shown yet.
                updateNotesText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (single) {
            notesText.setVisibility(View.GONE);
            titleList = new ArrayList<>();
            titleList.add(cardId);
            adapter = new RolodexInfoAdapter(getSupportFragmentManager(), titleList);
            viewPager.setAdapter(adapter);
        } else {
            // Kept in a field so the repository outlives this method while the async load runs.
            repository = DbManager.getInstance().getRolodexRepository();
            repository.loadAllRolodexAsync(new DataListener() {
                @Override
                public void onDataReceived(Object obj) {
                    onCardsLoaded((List<CardRecord>) obj);
                }

                @Override
                public void onException(int exceptionCode, String msg) {

                }

                // A null result leaves cardList null and the pager without an adapter, so no pages
                // are shown.
                public void onCardsLoaded(List<CardRecord> cardRecords) {
                    if (cardRecords != null) {
                        cardList = cardRecords;
                        setupAdapter();
                    }
                }
            });
        }
    }

    private RolodexRepository repository;

    private void setupAdapter() {
        // Only list type 1 sorts; any other stored value keeps the order the repository returned.
        if (PrefsStore.getInstance().getInt("Rolodex_list_type") == 1) {
            Collections.sort(cardList, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareCards((CardRecord) lhs, (CardRecord) rhs);
                }

                // Compares only pinyin initials, so names with the same initial compare equal and
                // keep their loaded order, since Collections.sort is stable. A name whose initial
                // lookup throws gets "#". Blank initials sort first. For example, initials "A" and
                // "B" give a negative result, so the A card comes first.
                private int compareCards(CardRecord cCard1, CardRecord cCard2) {
                    Collator localCollator = Collator.getInstance();
                    String name1 = cCard1.getName();
                    String name2 = cCard2.getName();
                    String firstLetter1;
                    String firstLetter2;
                    try {
                        firstLetter1 = CardUtil.getPinyinInitial(name1);
                    } catch (Exception e) {
                        firstLetter1 = "#";
                    }
                    try {
                        firstLetter2 = CardUtil.getPinyinInitial(name2);
                    } catch (Exception e) {
                        firstLetter2 = "#";
                    }
                    if (TextHelper.isBlankOrNull(firstLetter1) && TextHelper.isBlankOrNull(firstLetter2)) {
                        return 0;
                    } else if (TextHelper.isBlankOrNull(firstLetter1)) {
                        return -1;
                    } else if (TextHelper.isBlankOrNull(firstLetter2)) {
                        return 1;
                    } else {
                        return firstLetter1.compareTo(firstLetter2);
                    }
                }
            });
        }
        titleList = new ArrayList<>();
        for (int i = 0; i < cardList.size(); i++) {
            titleList.add(cardList.get(i).getCardId());
        }
        adapter = new RolodexInfoAdapter(getSupportFragmentManager(), titleList);
        viewPager.setAdapter(adapter);
        // When the match is page 0, the pager is already on that page, so setCurrentItem fires no
        // onPageSelected and the notes are updated by hand.
        if (cardInfo != null) {
            for (int i = 0; i < cardList.size(); i++) {
                if (cardInfo.getCardId().equals(cardList.get(i).getCardId())) {
                    viewPager.setCurrentItem(i);
                    if(i == 0){
                        updateNotesText();
                    }
                }
            }
        }
        // Runs after the cardInfo lookup, so if both are set, the page for cardId is the one that
        // ends up shown.
        if (!TextHelper.isBlankOrNull(cardId)) {
            for (int i = 0; i < cardList.size(); i++) {
                if (cardId.equals(cardList.get(i).getCardId())) {
                    viewPager.setCurrentItem(i);
                    if(i == 0){
                        updateNotesText();
                    }
                }
            }
        }
    }

    private void updateNotesText() {
        // The hint needs the flag and more than one card. Clearing the flag makes every later call
        // show the counter. For example, the third of five cards shows "3/5".
        if(PrefsStore.getInstance().getBooleanOrDefault(NOTEFLAG, false) && cardList!=null && cardList.size()>1){
            PrefsStore.getInstance().putBooleanNow(NOTEFLAG, false);
            notesText.setVisibility(View.VISIBLE);
            notesText.setText(getString(com.belrebex.base.R.string.left_right_look));
        }else {
        // Single mode never shows the counter, even though the pager has exactly one page.
        if (!single) {
            if (viewPager != null && titleList != null && titleList.size() > 0) {
                notesText.setVisibility(View.VISIBLE);
                notesText.setText((viewPager.getCurrentItem() + 1) + "/" + titleList.size());
            }
        } else {
            notesText.setVisibility(View.GONE);
        }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 with result 200 closes the activity. Any other result is passed on, but only
        // when the adapter has a page at the current index.
        if (requestCode == 100 && resultCode == 200) {
            finish();
        } else {
            if (adapter != null && viewPager != null && adapter.getCount() > viewPager.getCurrentItem()) {
                RolodexInfoFragment fragment = adapter.getFragment(viewPager.getCurrentItem());
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Edit, save and share act on the card of the current page, so they are delegated to its
        // fragment. The base class then receives every click, delegated or not.
        switch (view.getId()) {
            case R.id.savelocal:
            case R.id.edit:
            case R.id.share: {
                if (adapter == null) {
                    break;
                }
                RolodexInfoFragment fragment = adapter.getFragment(viewPager.getCurrentItem());
                if (fragment != null) {
                    fragment.onClick(view);
                }
                break;
            }
        }
        super.onClick(view);
    }
}

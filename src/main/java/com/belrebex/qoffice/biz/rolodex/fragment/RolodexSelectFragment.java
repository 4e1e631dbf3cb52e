/*
 * Shows the stored cards as a pickable list and narrows it by keyword. initView looks up the views
 * and starts an asynchronous load of all cards. When the cards arrive, the integer preference
 * Rolodex_list_type picks either a plain RolodexListAdapter (0) or a RolodexSelectAdapter with an
 * A-Z letter sidebar (1). search with an empty keyword puts the full list back, while a non-empty
 * keyword goes through searchRemote to CardSearcher, and showSearchResult displays the reply. The
 * methods share rolodexList, keyword, letterIndex and the adapters, so search expects onCreateView
 * to have run, and the empty-keyword path of search and refreshList skip adapter work until the
 * load has created an adapter.
 */
package com.belrebex.qoffice.biz.rolodex.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.search.ViewItem;
import com.belrebex.qoffice.biz.rolodex.card.CardSearcher;
import com.belrebex.qoffice.biz.rolodex.index.LetterIndex;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexListAdapter;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexSelectAdapter;
import com.belrebex.qoffice.biz.rolodex.data.RolodexRepository;
import com.belrebex.qoffice.biz.rolodex.widget.PinnedHeaderListView;

import java.io.Serializable;
import java.util.List;

public class RolodexSelectFragment extends BaseFragment {
    /**
     * Mode value compared in newInstance; any other mode value gives multi-select.
     */
    public static int SINGLE_MODE = 1;
    private PinnedHeaderListView listView;
    private RolodexListAdapter listAdapter;
    private RolodexSelectAdapter selectAdapter;
    /**
     * Read from the arguments in onCreate and passed only to RolodexSelectAdapter; stays false
     * when the fragment has no arguments.
     */
    private boolean singleSelect = false;


    private View emptyView;
    private RolodexRepository dbService;
    /**
     * Latest keyword given to search; showSearchResult compares each reply's keyword against it.
     * It starts empty, which matches showing the full list.
     */
    private String keyword = "";

    private SelectAction action;

    /**
     * All cards from the asynchronous load in initView, null until that callback runs. search
     * restores this list when the keyword is cleared, and searchRemote hands it to CardSearcher.
     */
    private List<CardRecord> rolodexList;
    private LetterView letterView;

    // A-Z
    private LetterIndex letterIndex;

    private TextView noResultText;
    private View noResultView;
    private TextView letterHintText;

    /**
     * Packs the action and the single-select flag into the arguments bundle under the keys that
     * onCreate reads back. For example, mode 1 stores true and mode 2 stores false.
     */
    public static RolodexSelectFragment newInstance(SelectAction a_, int mode) {
        RolodexSelectFragment rsf = new RolodexSelectFragment();
        Bundle args = new Bundle();
        args.putSerializable("rolodex_search_action", a_);
        args.putBoolean("rolodex_search_single",
                (mode == SINGLE_MODE) ? true : false);
        rsf.setArguments(args);
        return rsf;
    }

    /**
     * Records s as the current keyword first, so replies still pending for an older keyword are
     * later discarded. An empty keyword hides the no-result panel and restores the full list in
     * the layout of the stored list type; any other value starts a search.
     */
    public void search(String s) {
        keyword = s;
        if (TextUtils.isEmpty(s)) {
            noResultView.setVisibility(View.GONE);
            // 0: plain list, 1: letter-indexed list
            switch (PrefsStore.getInstance().getInt("Rolodex_list_type")) {
                // Plain list with no letter sidebar; if the load has not yet created listAdapter,
                // only the empty view is reattached.
                case 0:
                    letterView.setVisibility(View.GONE);
                    if (listAdapter != null) {
                        listAdapter.updateData(rolodexList);
                    }
                    listView.setEmptyView(emptyView);
                    break;
                case 1:
                    // Letter-indexed list: nothing happens until the load in initView has created
                    // selectAdapter.
                    if (selectAdapter == null) {
                        break;
                    }
                    selectAdapter.updateData(rolodexList);
                    // The index is rebuilt and the sidebar shown again because showSearchResult
                    // hides the sidebar while results are displayed.
                    letterIndex = new LetterIndex(rolodexList);
                    letterView.setVisibility(View.VISIBLE);
                    letterView.setLetterIndex(letterIndex);
                    letterView.bindListView(listView, null);
                    letterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {

                        @Override
                        public void onTouchingLetterChanged(final String s) {
                            if (selectAdapter != null) {
                                // Maps the letter to a section and then to an adapter position; a
                                // negative value from either lookup means the letter has no
                                // entries, so the list does not move.
                                int section = letterIndex.getSectionForLetter(s);
                                if (section >= 0) {
                                    int position = letterIndex.getPositionForSection(section);

                                    if (position >= 0) {
                                        letterHintText.setVisibility(View.VISIBLE);
                                        letterHintText.setText(s);
                                        // setSelection counts header rows, so the header count is
                                        // added: index position 5 with one header selects row 6.
                                        listView.setSelection(position + listView.getHeaderViewsCount());
                                    }

                                }
                            }
                        }
                    });
                    letterView.setOnTouchingLetterFinishListener(new LetterView.OnTouchingLetterFinishListener() {

                        @Override
                        public void onTouchingLetterFinish() {
                            // Clears and hides the large letter hint once the finger leaves the
                            // sidebar.
                            letterHintText.setText("");
                            letterHintText.setVisibility(View.GONE);
                        }
                    });
                    listView.setEmptyView(emptyView);
                    break;
                default:
                    break;
            }
        } else {

            searchRemote(s);
        }
    }


    /**
     * Redraws the adapter that matches the stored list type without reloading any data; a missing
     * adapter is skipped.
     */
    public void refreshList() {
        switch (PrefsStore.getInstance().getInt("Rolodex_list_type")) {
            case 0:
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                if (selectAdapter != null) {
                    selectAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Searches the loaded cards for s. The callback keeps its own copy of s so that
     * showSearchResult can tell whether the reply still belongs to the current keyword.
     */
    private void searchRemote(final String s) {

        new CardSearcher()
                .searchRolodex(s, rolodexList, new DataCallback(getActivity()) {
                    @Override
                    public void onDataSuccess(Object o) {
                        // The untyped result is cast to a raw List, so its items are passed on
                        // unchecked.
                        handleResults((List) o);
                    }

                    public void handleResults(List<ViewItem> items) {
                        showSearchResult(items, s);
                    }
                });
    }

    /**
     * Switches between the no-result panel and the result list; null or empty results show a
     * highlighted hint instead of an empty list.
     */
    private void showSearchResult(List items, String s) {
        // ignore results of a keyword that is no longer current
        if (!TextUtils.isEmpty(s) && s.equals(keyword)) {
            if (items == null || items.size() == 0) {
                if (listView.getEmptyView() != null) {
                    // The normal empty view is made invisible so it does not appear alongside the
                    // no-result panel.
                    listView.getEmptyView().setVisibility(View.INVISIBLE);
                }
                listView.setVisibility(View.GONE);
                noResultView.setVisibility(View.VISIBLE);
                int color = getResources().getColor(R.color.highlight_text);
                SpannableString text = new SpannableString(getString(R.string.no_result_hint, s));
                // Colours s.length() characters starting at index 4 of the formatted hint, so the
                // no_result_hint text must place the keyword at offset 4; for keyword "ann",
                // characters 4 to 7 are coloured.
                text.setSpan(new ForegroundColorSpan(color), 4, 4 + s.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                noResultText.setText(text);
            } else {
                listView.setVisibility(View.VISIBLE);
                noResultView.setVisibility(View.GONE);
                // Results go to the adapter of the current list type, and the letter sidebar is
                // hidden in both cases.
                switch (PrefsStore.getInstance().getInt("Rolodex_list_type")) {
                    case 0:
                        letterView.setVisibility(View.GONE);
                        listAdapter.updateData(items);
                        break;
                    case 1:
                        selectAdapter.updateSearchResult(items, s);
                        letterView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, action stays null and singleSelect stays false.
        if (getArguments() != null) {
            action = (SelectAction) getArguments().get("rolodex_search_action");
            singleSelect = getArguments().getBoolean("rolodex_search_single");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(com.belrebex.uban.R.layout.activity_rolodex_fragment_layout, container, false);
        initView(view);
        return view;
    }

    /**
     * Starts the asynchronous card load and then looks up the views; the load callback uses
     * listView, letterView and letterHintText, which are assigned further down in this method.
     */
    public void initView(View view) {
        dbService = DbManager.getInstance().getRolodexRepository();
        dbService.loadAllRolodexAsync(new DataListener() {
            @Override
            public void onDataReceived(Object o) {
                handleRolodexList((List<CardRecord>) o);
            }

            @Override
            public void onException(int code, String message) {

            }

            // Stores the loaded cards and sets up the adapter for the stored list type, reusing
            // any adapter left from an earlier load.
            public void handleRolodexList(List<CardRecord> retList) {
                rolodexList = retList;
                switch (PrefsStore.getInstance().getInt("Rolodex_list_type")) {
                    case 0:
                        if (listAdapter == null) {
                            listAdapter = new RolodexListAdapter(
                                    getActivity(), rolodexList, action);
                        } else {
                            listAdapter.updateData(rolodexList);
                        }
                        listView.setAdapter(listAdapter);
                        letterView.setVisibility(View.GONE);
                        break;
                    case 1:
                        if (selectAdapter == null) {
                            selectAdapter = new RolodexSelectAdapter(getActivity(),
                                    rolodexList, action, singleSelect);
                        } else {
                            selectAdapter.updateData(rolodexList);
                        }
                        listView.setAdapter(selectAdapter);
                        listView.setOnScrollListener(selectAdapter);

                        // Built from the fresh list so that sidebar letters map to positions in
                        // it; search rebuilds it in the same way.
                        letterIndex = new LetterIndex(retList);
                        letterView.setLetterIndex(letterIndex);

                        letterView.setVisibility(View.VISIBLE);
                        letterView.bindListView(listView, null);
                        letterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {

                            @Override
                            public void onTouchingLetterChanged(final String s) {
                                if (selectAdapter != null) {
                                    int section = letterIndex.getSectionForLetter(s);
                                    if (section >= 0) {
                                        int position = letterIndex.getPositionForSection(section);

                                        if (position >= 0) {
                                            letterHintText.setVisibility(View.VISIBLE);
                                            letterHintText.setText(s);
                                            listView.setSelection(position + listView.getHeaderViewsCount());
                                        }

                                    }
                                }
                            }
                        });
                        letterView.setOnTouchingLetterFinishListener(new LetterView.OnTouchingLetterFinishListener() {

                            @Override
                            public void onTouchingLetterFinish() {
                                // Unlike the matching handler in search, this one only hides the
                                // hint and leaves its text in place.
                                letterHintText.setVisibility(View.GONE);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });


        listView = (PinnedHeaderListView) view.findViewById(com.belrebex.uban.R.id.card_list);
        emptyView = view.findViewById(R.id.no_record_emptyview);
        noResultView = view.findViewById(R.id.no_result_view);
        noResultText = (TextView) view.findViewById(R.id.tv_no_result);
        // The empty view is attached here, and search attaches it again whenever the keyword is
        // cleared in either list type.
        listView.setEmptyView(emptyView);
        letterHintText = (TextView) view.findViewById(com.belrebex.uban.R.id.selecttext);
        letterHintText.setVisibility(View.GONE);
        letterView = (LetterView) view.findViewById(com.belrebex.uban.R.id.citys_bladeview);

    }

    /**
     * Callback carried in the arguments bundle, so it must be Serializable; it is handed to both
     * adapters.
     */
    public interface SelectAction extends Serializable {
        public void onClick(Object object, String keyword);
    }


}

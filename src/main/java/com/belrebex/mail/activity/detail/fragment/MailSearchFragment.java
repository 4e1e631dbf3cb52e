/*
 * Runs one kind of mail search and shows the hits in a MailMessageListAdapter. The hosting
 * activity drives it: setKeyword starts a search, and setEditMode, selectAll, getSelectedItems and
 * removeItems handle selection and deletion. A keyword set before the view exists is kept and
 * searched once onCreateView builds the adapter. Searches run on a BackgroundExecutor. A
 * generation counter makes sure only the newest search reaches the list. Results, selection
 * changes and scrolling are reported to the host only if it implements SearchResultListener, so
 * the fragment also works in other hosts.
 */
package com.belrebex.mail.activity.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belrebex.component.thread.task.TaskCallback;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.core.MBaseFragment;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.detail.MailDetailActivity;
import com.belrebex.mail.activity.detail.adapter.MailMessageListAdapter;
import com.belrebex.mail.helper.MessageReferenceUtils;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.model.MailMessage;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One page of the mail search: the mail of the folder (or the flagged mail of all accounts when
 * there is no account) whose fields of this page's kind (1 all, 2 sender, 3 recipient, 4 subject)
 * contain the keyword. The page's list can be edited (selected and deleted).
 */
public class MailSearchFragment extends MBaseFragment implements MailMessageListAdapter.MailListListener {

    /**
     * The host activity implements this to hear about result loads, list scrolling and selection
     * changes.
     */
    public interface SearchResultListener {
        void onSearchDataLoad(List data);

        void onListOnScroll();

        void onitemClickChange(HashMap<String, MailMessage> map, boolean isAll);
    }

    private Account account;
    private String folderName;
    private int searchType;
    /**
     * Never null; setKeyword turns null into "".
     */
    private String keyword = "";
    private MailMessageListAdapter adapter;
    /**
     * The hits as last shown. onClick builds the detail screen's message references from this
     * list, so it is kept in step with the adapter.
     */
    private List<MailMessage> results = new ArrayList<>();
    /**
     * Raised by each setKeyword call once the adapter exists. A finished search compares its own
     * number against this.
     */
    private int searchGeneration;

    public static MailSearchFragment newInstance(Account account, String folderName, int searchType) {
        MailSearchFragment fragment = new MailSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Account", account);
        bundle.putString("folderName", folderName);
        bundle.putInt("type", searchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            account = (Account) getArguments().getSerializable("Account");
            folderName = getArguments().getString("folderName");
            // Defaults to 1 when the argument is missing.
            searchType = getArguments().getInt("type", 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mail_search_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.search_list);
        adapter = new MailMessageListAdapter(getActivity(), null, this, account, folderName, 2);
        adapter.setShowTopMenu(false);
        listView.setAdapter(adapter);
        listView.setEmptyView(view.findViewById(R.id.empty_view));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any drag or fling counts as a scroll for the host; going back to idle does not.
                if (scrollState != SCROLL_STATE_IDLE && getActivity() instanceof SearchResultListener) {
                    ((SearchResultListener) getActivity()).onListOnScroll();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Reruns a keyword that arrived before the view was created.
        if (keyword.length() > 0) {
            setKeyword(keyword);
        }
        return view;
    }

    /** Searches again for this keyword; an empty keyword empties the page. */
    public void setKeyword(final String key) {
        keyword = key == null ? "" : key;
        // Before onCreateView the keyword is only stored; onCreateView searches it later.
        if (adapter == null) {
            return;
        }
        // The counter goes up even for an empty keyword, so a search still running is then dropped
        // and can't refill the cleared list.
        final int generation = ++searchGeneration;
        if (keyword.length() == 0) {
            showResults(new ArrayList<MailMessage>());
            return;
        }
        new BackgroundExecutor<List<MailMessage>>(new TaskCallback<List<MailMessage>>() {
            @Override
            public List<MailMessage> doBackground() {
                // A null result from the manager becomes an empty list, so showResults always gets
                // a list.
                List found = MailManager.getInstance().searchMessages(account, keyword, searchType, folderName);
                return found == null ? new ArrayList<MailMessage>() : (List<MailMessage>) found;
            }
        }, new TaskCallback<List<MailMessage>>() {
            @Override
            public void onComplete(List<MailMessage> found) {
                // A search overtaken by a newer keyword is dropped.
                if (generation == searchGeneration && adapter != null) {
                    showResults(found);
                }
            }
        }).setTag("MailSearchFragment").setName("search" + searchType).execute();
    }

    private void showResults(List<MailMessage> found) {
        // Holds the same list the adapter shows, so the references built in onClick line up with
        // the rows.
        results = found;
        adapter.setDataWithKeyword(found, keyword, searchType);
        if (getActivity() instanceof SearchResultListener) {
            ((SearchResultListener) getActivity()).onSearchDataLoad(found);
        }
    }

    public void setEditMode(boolean editMode) {
        if (adapter != null) {
            adapter.setEditMode(editMode);
        }
    }

    public boolean isEditMode() {
        return adapter != null && adapter.isEditMode();
    }

    public void clearSelection() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    /** Selects every row, or clears the selection when everything is selected already. */
    public void selectAll(boolean allSelected) {
        // Does nothing when the view was never created.
        if (adapter == null) {
            return;
        }
        // The argument is whether everything is selected now, so true clears the selection and
        // false selects every row.
        if (allSelected) {
            adapter.clearSelection();
        } else {
            adapter.selectAll();
        }
    }

    public HashMap<String, MailMessage> getSelectedItems() {
        // Without an adapter an empty map is returned rather than null.
        return adapter == null ? new HashMap<String, MailMessage>() : adapter.getSelectedItems();
    }

    public void removeItems(List<MailMessage> items) {
        if (adapter != null) {
            // Drops the rows from both the adapter and results, so later detail pages don't
            // reference deleted mail.
            adapter.removeItems(items);
            results.removeAll(items);
        }
    }

    @Override
    public void onitemClickChange(HashMap<String, MailMessage> map) {
        // isAll is true only when at least one row exists and every row is selected. For example,
        // 3 selected of 3 rows gives true, and 0 of 0 rows gives false.
        if (getActivity() instanceof SearchResultListener) {
            ((SearchResultListener) getActivity()).onitemClickChange(map,
                    adapter.getCount() > 0 && map.size() == adapter.getCount());
        }
    }

    /**
     * The remaining callbacks are not used by a search page.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onMarkAllAsRead() {
    }

    @Override
    public void onEditModeChange() {
    }

    @Override
    public void onClick(MailMessage message) {
        // Opens the tapped mail in its own account and folder. The references from all current
        // hits let the detail screen move between them.
        MailDetailActivity.startActivity(getActivity(), message.getAccount(), message.getUid(),
                message.getMailFolder().getName(), MessageReferenceUtils.buildReferences(results));
    }

    @Override
    public void onLongClick(MailMessage message, View... views) {
    }

    @Override
    public void goSearch() {
    }
}

/*
 * Shows the user's frequent contacts in a list and lets them open, add or remove one. onCreate
 * fetches the list from the frequent-contact manager and hands that same list object to
 * FrequentContactsAdapter. The adapter sends taps and long presses back here through
 * ItemActionListener. A tap opens the person's detail page. A long press offers a delete dialog
 * that asks the manager to remove the contact. A refresh event redraws the adapter from the shared
 * list.
 */
package com.belrebex.qoffice.biz.main.frequent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import anet.channel.util.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.eventbus.EventFrequentRefresh;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.MBaseActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.main.frequent.adapter.FrequentContactsAdapter;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.app.ServiceManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FrequentListActivity extends MBaseActivity implements FrequentContactsAdapter.ItemActionListener
{
    @BindView(com.belrebex.uban.R.id.back)
    FontIcon back;
    @BindView(R.id.add_btn)
    TextView addBtn;
    @BindView(R.id.list)
    RecyclerView recyclerList;
    @BindView(R.id.empty_view)
    View         emptyView;
    /**
     * The same reference is given to the adapter, so the add button's exclusion list and the
     * rendered rows come from one list.
     */
    private List<FrequentUserVo> frequentUsers;
    private FrequentContactsAdapter adapter;
    /**
     * A new dialog replaces this on every long press; the click handler dismisses whichever
     * instance is current.
     */
    private ListDialog longClickDialog;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FrequentListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequent_list);
        // This must run before setupViews, because both the adapter and the add-button handler
        // read frequentUsers.
        frequentUsers = ServiceManager.getInstance().getFrequentManager().getFrequentList();
        // Binding must follow setContentView so the annotated views exist, and must precede
        // setupViews, which uses addBtn, recyclerList and emptyView.
        ButterKnife.bind(this);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupViews() {
        setOnClickListener(addBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only uid is filled in on each UserVo, so the picker receives just the IDs of
                // people already in the list; with no contacts it gets an empty list.
                List<UserVo> existId = new ArrayList<UserVo>();
                if(frequentUsers.size() > 0) {
                    for(FrequentUserVo vo : frequentUsers) {
                        UserVo temp = new UserVo();
                        temp.uid = Long.valueOf(vo.uid);
                        existId.add(temp);
                    }
                }
                SelectPersonActivity.startCommonActivity(FrequentListActivity.this, 4, 1, 50, 0, 19, existId);
            }
        });

        // The adapter toggles emptyView itself whenever its item count is queried.
        adapter = new FrequentContactsAdapter(this, frequentUsers, emptyView);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        recyclerList.setAdapter(adapter);
    }

    @OnClick(com.belrebex.uban.R.id.back)
    @Override
    public void onClick(View v) {
        // Only the back button is bound to this handler; any other id is ignored.
        switch (v.getId()) {
            case com.belrebex.uban.R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(FrequentUserVo contact) {
        PersonDetailActivity.startActivity(this, contact.name, contact.uid,"",null);
    }

    @Override
    public void onItemLongclick(final FrequentUserVo vo) {
        // Position 0 of the long_click_delete array is the delete action; selecting any other
        // entry does nothing and leaves the dialog open.
        longClickDialog = new ListDialog(this, getResources().getStringArray(R.array.long_click_delete), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(Utils.context, "Android_commoncontacts_longpress_delete_click");
                        deleteFrequent(vo);
                        longClickDialog.dismiss();
                        break;

                    default:
                        break;
                }
            }
        });

        if (!longClickDialog.isShowing()) {
            longClickDialog.show();
        }
    }

    /**
     * The success path only calls onDeleteSuccess, which is empty, so neither frequentUsers nor
     * the adapter is changed here.
     */
    private void deleteFrequent(final FrequentUserVo vo) {
        ServiceManager.getInstance().getFrequentManager().delFrequentContacts(vo.uid, new DataCallback<Void>
                (Utils.context)
        {
            @Override
            public void onDataSuccess(Void aVoid) {
                onDeleteSuccess(aVoid);
            }

            public void onDeleteSuccess(Void aVoid) {

            }
        });
    }

    /**
     * The null check covers an event that arrives before setupViews has created the adapter; the
     * adapter then redraws from whatever frequentUsers now holds.
     */
    public void onEventMainThread(EventFrequentRefresh event) {
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }
}

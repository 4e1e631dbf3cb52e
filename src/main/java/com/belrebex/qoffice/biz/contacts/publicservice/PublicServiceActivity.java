/*
 * Shows public service phone entries grouped by service name: initData asks the cloud contact
 * manager for every entry, keeps one representative row per distinct service with the size of its
 * group, and stores each full group in serviceMap. The list shown by the adapter is the data field
 * itself, so it is refilled in place and then notifyDataSetChanged is called. A row tap reads
 * serviceMap to open SubServiceActivity with that group. The search icon opens SearchActivity in
 * mode 4 with an empty query.
 */
package com.belrebex.qoffice.biz.contacts.publicservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.belrebex.base.R;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.adapter.PublicServiceAdapter;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicServiceActivity extends SwipeBackActivity implements OnItemClickListener {

    private ListView listView;

    private View imgSearch;

    private PublicServiceAdapter adapter;

    /**
     * The adapter is built over this list, so it must only be changed in place, followed by
     * notifyDataSetChanged.
     */
    private List<ServiceVO> data = new ArrayList<ServiceVO>();

    /**
     * Service name to every entry with that name, including the row's own representative. It stays
     * empty until the query succeeds.
     */
    private Map<String, List<ServiceVO>> serviceMap = new HashMap<>();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PublicServiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_service_phone);
        initBack();
        initView();
        initData();
    }

    private void initView() {
        listView = (ListView) findViewById(android.R.id.list);
        adapter = new PublicServiceAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        imgSearch = findViewById(R.id.img_search);
        // The activity's onClick handles img_search and then hands every click to the base class.
        imgSearch.setOnClickListener(this);
    }

    private void initData() {
        showProgressDialog();
        AppContext.getInstance().getCloudContactManager().queryPublicServicePhone(new DataCallback<List<ServiceVO>>(this) {
            @Override
            public void onDataSuccess(List<ServiceVO> data) {
                hideProgressDialog();
                // A null or empty result leaves the list empty and shows no message.
                if (data != null && data.size() > 0) {
                    List<String> names = new ArrayList<String>();
                    for (ServiceVO vo : data) {
                        // Keeps the first entry seen for each service name. For example, A1, B1,
                        // A2 gives the rows A1 and B1.
                        if (!names.contains(vo.service)) {
                            names.add(vo.service);
                            PublicServiceActivity.this.data.add(vo);
                        }
                    }

                    // Second pass over the representatives. Each one gathers every entry with the
                    // same service. For example, A1 collects [A1, A2] and gets subServiceCount 2.
                    List<ServiceVO> tem = new ArrayList<>();
                    for (ServiceVO vo : PublicServiceActivity.this.data) {
                        List<ServiceVO> list = new ArrayList<>();
                        for (ServiceVO serviceVO : data) {
                            if (serviceVO.service.equals(vo.service)) {
                                list.add(serviceVO);
                            }
                        }
                        vo.subServiceCount = list.size();
                        tem.add(vo);
                        serviceMap.put(vo.service, list);
                    }
                    // tem holds the same objects in the same order, so the visible rows keep their
                    // order.
                    PublicServiceActivity.this.data.clear();
                    PublicServiceActivity.this.data.addAll(tem);

                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                // The progress dialog is hidden on failure as well as on success.
                super.onException(errorCode, errorMsg);
                hideProgressDialog();
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ServiceVO vo = adapter.getItem(position);
        // Any row built by initData counts at least itself, so these rows always pass this check.
        if (vo.subServiceCount > 0) {
            List<ServiceVO> data = serviceMap.get(vo.service);
            SubServiceActivity.startActivity(this, vo.service, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                // Records the tap with Umeng analytics and the app's event logger before opening
                // search.
                MobclickAgent.onEvent(this, "publicservice_search_click");
                EventLogger.logEvent(315);
                SearchActivity.startActivity(this, 4, "");
                break;

            default:
                break;
        }
        super.onClick(v);
    }

}

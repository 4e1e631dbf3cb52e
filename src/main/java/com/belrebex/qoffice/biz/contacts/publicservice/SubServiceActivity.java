/*
 * Lists the entries of one public service and calls an entry's number when its row is tapped. The
 * caller passes the entries and the title through the intent extras "data" and "name". It reuses
 * the public_service_phone layout. The search icon opens SearchActivity in mode 4 with an empty
 * query, the same as the parent list.
 */
package com.belrebex.qoffice.biz.contacts.publicservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.adapter.SubServiceAdapter;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;

import java.io.Serializable;
import java.util.List;

public class SubServiceActivity extends SwipeBackActivity implements OnItemClickListener {

    private ListView listView;

    private View imgSearch;

    private SubServiceAdapter adapter;

    private List<ServiceVO> data;

    private String name;

    /**
     * The cast needs a List implementation that is Serializable, such as the ArrayList that
     * PublicServiceActivity builds. Otherwise it throws ClassCastException. ServiceVO must also be
     * serializable for the extra to be written.
     */
    public static void startActivity(Context context, String name, List<ServiceVO> data) {
        Intent intent = new Intent(context, SubServiceActivity.class);
        intent.putExtra("data", (Serializable) data);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_service_phone);
        initBack();
        initView();
    }

    private void initView() {
        name = getIntent().getStringExtra("name");
        // Unchecked cast of the "data" extra. It is null if the activity was started without that
        // extra.
        data = (List<ServiceVO>) getIntent().getSerializableExtra("data");
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(name);
        listView = (ListView) findViewById(android.R.id.list);
        adapter = new SubServiceAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        imgSearch = findViewById(R.id.img_search);
        imgSearch.setOnClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ServiceVO vo = adapter.getItem(position);
        // Dials vo.phone, passing the sub-service name along with it and an empty string as the
        // last argument.
        CoreHelper.callPhoneWithNames(this, vo.phone, vo.subService, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                SearchActivity.startActivity(this, 4, "");
                break;

            default:
                break;
        }
        super.onClick(v);
    }
}

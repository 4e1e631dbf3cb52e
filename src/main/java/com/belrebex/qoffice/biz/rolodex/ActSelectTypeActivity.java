/*
 * Lists the strings passed in the strings extra, with the one named by current handed to the
 * adapter as the selection. The tapped entry goes back to the caller under select, and without a
 * list the screen finishes at once.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.rolodex.adapter.TypeAdapter;
import com.belrebex.uban.R;

public class ActSelectTypeActivity extends SwipeBackActivity {

    /**
     * Result code returned instead of RESULT_OK, so the caller must compare against this value,
     * 11.
     */
    public static final  int FROM_ACTSELECTTYPEACTIVITY = 0xb ;
    public static final int phone = 1 ;
    public static final String type = "Type";
    private ListView typeList ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_select_type);
        initBack();
        typeList = (ListView)findViewById(R.id.type_list);
        String[] strings = (String[])getIntent().getSerializableExtra("strings");
        String select = getIntent().getStringExtra("current") ;
        if(strings != null) {
            TypeAdapter adapter = new TypeAdapter(this, strings, select);
            typeList.setAdapter(adapter);
            typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String select  = (String)parent.getAdapter().getItem(position);
                    // The target class never launches anything; setResult only carries this intent
                    // and its select extra back to the caller.
                    Intent intent = new Intent(ActSelectTypeActivity.this,ActCardEditActivity.class);
                    intent.putExtra("select",select);
                    setResult(FROM_ACTSELECTTYPEACTIVITY, intent);
                    finish();
                }
            });
            TextView textView = (TextView)findViewById(R.id.tvTitle) ;
            textView.setText(com.belrebex.base.R.string.card_select_label);
        }else {
            finish();
        }
    }
}

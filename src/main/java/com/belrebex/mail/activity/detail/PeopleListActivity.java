/*
 * Shows everyone on one mail in a single list, where header rows and person rows come from the
 * same PeopleListVo list. The caller passes the list and the subject as Intent extras. onCreate
 * reads them and hands the list to PeopleAdapter. A tap on a person row opens that person's detail
 * by email address. Taps on header rows and on rows without an address do nothing.
 */
package com.belrebex.mail.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.widget.adapter.BaseListAdapter;
import com.belrebex.component.widget.adapter.ViewHolderUtils;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.vo.MailShareVO;
import com.belrebex.mail.vo.PeopleListVo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.R;

import java.util.ArrayList;

/**
 * Everybody on a mail, grouped under From, To and Cc; a person opens their detail (and from there
 * a chat, call or mail).
 */
public class PeopleListActivity extends MailBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Set once in onCreate; onItemClick reads rows back through it by position.
     */
    private PeopleAdapter adapter;

    /**
     * Everything the screen needs travels as Intent extras, so the list, senders, account and
     * share object must all be types an Intent can carry.
     */
    public static void startActivity(Activity activity, Account account, ArrayList<PeopleListVo> people,
                                     ArrayList<PeopleListVo> senders, String subject, MailShareVO share) {
        Intent intent = new Intent(activity, PeopleListActivity.class);
        intent.putExtra("Account", account);
        intent.putExtra("people", people);
        intent.putExtra("senders", senders);
        intent.putExtra("subject", subject);
        intent.putExtra("share", share);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_people_list);
        initBack();
        // A null or empty subject falls back to the generic people title.
        String subject = getIntent().getStringExtra("subject");
        ((TextView) findViewById(R.id.title)).setText(TextUtils.isEmpty(subject)
                ? getString(com.belrebex.base.R.string.mail_people) : subject);
        // A missing extra becomes an empty list, so the adapter never holds null and the screen
        // just shows no rows.
        ArrayList<PeopleListVo> people = (ArrayList<PeopleListVo>) getIntent().getSerializableExtra("people");
        adapter = new PeopleAdapter(people == null ? new ArrayList<PeopleListVo>() : people);
        ListView list = (ListView) findViewById(R.id.people_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PeopleListVo vo = (PeopleListVo) adapter.getItem(position);
        // Header rows carry a title and no person. Rows with an empty email have nothing to open a
        // detail by.
        if (!vo.isTitle() && !TextUtils.isEmpty(vo.getEmail())) {
            PersonDetailActivity.startActivityForMail(this, vo.getEmail(), vo.getName());
        }
    }

    class PeopleAdapter extends BaseListAdapter<PeopleListVo> {
        PeopleAdapter(ArrayList<PeopleListVo> people) {
            super(PeopleListActivity.this, people);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every branch below sets both text views.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.mail_account_item, null);
            }
            PeopleListVo vo = mList.get(position);
            TextView first = ViewHolderUtils.get(convertView, R.id.tv_email);
            TextView second = ViewHolderUtils.get(convertView, R.id.tv_unread);
            // A header row puts its title in the first line and clears the second, which could
            // still hold an address from a reused person row.
            if (vo.isTitle()) {
                first.setText(vo.getTitle());
                second.setText("");
            } else {
                first.setText(TextUtils.isEmpty(vo.getName()) ? vo.getEmail() : vo.getName());
                second.setText(vo.getEmail());
            }
            return convertView;
        }
    }
}

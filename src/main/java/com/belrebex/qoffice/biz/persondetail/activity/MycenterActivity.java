/*
 * Shows the signed-in account's own center screen. It displays an avatar and phone number read
 * from AccountManager, plus rows that open the profile detail, QR code dialog, business card and
 * collections screens. onCreate inflates the layout, registers with the default EventBus, binds
 * the annotated views and then fills them, so the bound fields exist before initContent touches
 * them. While registered, each EventHeadChange posted on the bus makes the avatar reload from the
 * account. onDestroy unregisters so a finished activity no longer receives those events.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.core.eventbus.EventHeadChange;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.collection.CollectionsListActivity;
import com.belrebex.qoffice.biz.contacts.mycard.NewMyCardActivity;
import com.belrebex.qoffice.biz.contacts.mycard.ShowCodeDoalogActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.file.EventLogger;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class MycenterActivity extends SwipeBackActivity {

    @BindView(R.id.img_avatar)
    AvatarImageView mHead;

    @BindView(com.belrebex.uban.R.id.phonenum)
    TextView mPhoneTv;

    /**
     * Needs no extras, because everything the screen shows is read from AccountManager.
     */
    public static void startactivity(Context context) {
        context.startActivity(new Intent(context, MycenterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_mycenter);
        EventBus.getDefault().register(this);
        // Binding has to follow setContentView, since it looks the avatar and phone views up in
        // the inflated layout, and precede initContent, which dereferences them.
        ButterKnife.bind(this);
        initBack();
        initContent();
    }

    /**
     * EventBus calls this on the main thread for each EventHeadChange; it reapplies the same name
     * and uid as initContent so the avatar view can redraw with the changed head image.
     */
    public void onEventMainThread(EventHeadChange e) {
        mHead.setUserInfo(AccountManager.getInstance().getUserName(), AccountManager.getInstance().getUid());
    }

    private void initContent() {
        mHead.setUserInfo(AccountManager.getInstance().getUserName(), AccountManager.getInstance().getUid());
        mPhoneTv.setText(AccountManager.getInstance().getPhone());
        setOnClickListener(findViewById(com.belrebex.uban.R.id.myself), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySelfDetailActivity.startActivity(MycenterActivity.this);
            }
        });

        setOnClickListener(findViewById(com.belrebex.uban.R.id.orcode_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCodeDoalogActivity.startActivity(MycenterActivity.this);
            }
        });

        setOnClickListener(findViewById(com.belrebex.uban.R.id.card_layout), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the card row reports a named analytics event and an EventLogger code before
                // opening its screen; the other rows just navigate.
                MobclickAgent.onEvent(MycenterActivity.this, "contactdetails_myQRcode_click");
                EventLogger.logEvent(334);
                NewMyCardActivity.startactivity(MycenterActivity.this);
            }
        });

        setOnClickListener(findViewById(com.belrebex.uban.R.id.shoucang_layout), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CollectionsListActivity.startActivity(MycenterActivity.this);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Pairs the register in onCreate; without it the bus would keep a reference to this
        // activity and still deliver head changes to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}

/*
 * Offers the ways of adding a friend: search, QR code scanning, matching phone contacts and the
 * user's own card. A single onClick dispatches on view id and starts the chosen screen, logging
 * analytics for scan, contacts and search first. The red dot on the card entry has its visibility
 * restored from the "red_dot_add_friend" key. When the card is opened the dot is hidden and saved
 * under that same key.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.core.util.ViewVisibility;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.mycard.NewMyCardActivity;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

public class AddFriendsActivity extends SwipeBackActivity {
    @BindView(R.id.scanning_layout)
    RelativeLayout scanningLayout;
    @BindView(R.id.add_book_layout)
    RelativeLayout addBookLayout;
    @BindView(R.id.mingpian_red_dot)
    ImageView redDot;

    public static void startActivity(Activity activity) {
        Intent i = new Intent(activity, AddFriendsActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        ButterKnife.bind(this);
        ViewVisibility.restoreVisibility(redDot, "red_dot_add_friend");
        // The card entry is removed from the layout whenever the enterprise cache reports any
        // enterprises.
        if (EnterpriseTypeCache.getInstance().hasEnterprises()){
            findViewById(R.id.qrcode_card).setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.back, com.belrebex.base.R.id.search,R.id.scanning_layout, R.id.add_book_layout, R.id.qrcode_card})
    public  void onClick(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case com.belrebex.base.R.id.search:
                MobclickAgent.onEvent(AddFriendsActivity.this, "addfriend_search_click");
                EventLogger.logEvent(342);
                // The search screen receives the argument 1.
                FriendsSearchActivity.startActivity(this, 1);
                break;
            case R.id.qrcode_card:
                NewMyCardActivity.startactivity(this);
                ViewVisibility.hideAndSave(redDot, "red_dot_add_friend");
                break;
            case R.id.add_book_layout:
                MobclickAgent.onEvent(AddFriendsActivity.this, "addfriend_addphonecontact_click");
                EventLogger.logEvent(344);
                MatchContactsActivity.startActivity(this);
                break;
            case R.id.scanning_layout:
                MobclickAgent.onEvent(AddFriendsActivity.this, "addfriend_Qrcode_click");
                EventLogger.logEvent(343);
                QrcodeActivity.startActivity(this);
                break;
        }
    }

}

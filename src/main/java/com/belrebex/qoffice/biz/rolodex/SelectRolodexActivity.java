package com.belrebex.qoffice.biz.rolodex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.im.model.CardVo;
import com.belrebex.qoffice.biz.rolodex.fragment.RolodexSelectFragment;
import com.belrebex.uban.R;

/**
 * Chooses a card from the card holder (RolodexSelectFragment, with a search box) and returns it.
 * For a chat (TYPE_ROLODEX_CHAT) the result holds the card's content under "content" and a
 * CardVo (its id and company) under "card", as a card message is sent.
 */
public class SelectRolodexActivity extends SwipeBackActivity {

    /** One card is chosen; the value RolodexSelectFragment.newInstance takes for it. */
    public static final int MODE_SINGLE = 1;
    /** The card is sent into a chat. */
    public static final int TYPE_ROLODEX_CHAT = 1;

    private RolodexSelectFragment fragment;

    /**
     * count is how many cards are asked for (one in MODE_SINGLE).
     */
    public static void startActivityForResult(Activity activity, int count, int mode, int type, int requestCode) {
        Intent intent = new Intent(activity, SelectRolodexActivity.class);
        intent.putExtra("count", count);
        intent.putExtra("mode", mode);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_rolodex);
        initBack();
        ((TextView) findViewById(R.id.tvTitle)).setText(com.belrebex.base.R.string.rolodex);
        fragment = RolodexSelectFragment.newInstance(new ChooseCard(this),
                getIntent().getIntExtra("mode", MODE_SINGLE));
        // Always a new page: a page restored from saved state has lost its link to this screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fragment.search(s.toString().trim());
            }
        });
    }

    void onCardChosen(CardRecord card) {
        if (card == null) {
            return;
        }
        Intent data = new Intent();
        if (getIntent().getIntExtra("type", TYPE_ROLODEX_CHAT) == TYPE_ROLODEX_CHAT) {
            CardVo vo = new CardVo();
            vo.setCardId(card.getCardId());
            vo.setOrgName(card.getCompany());
            data.putExtra("content", card.getContent());
            data.putExtra("card", vo);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The fragment's action. It travels in the fragment's arguments, so it holds this screen only
     * transiently.
     */
    static class ChooseCard implements RolodexSelectFragment.SelectAction {
        private transient SelectRolodexActivity activity;

        ChooseCard(SelectRolodexActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(Object object, String keyword) {
            if (activity != null && object instanceof CardRecord) {
                activity.onCardChosen((CardRecord) object);
            }
        }
    }
}

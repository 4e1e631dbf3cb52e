/*
 * Shows five preset answer options and a free-text box; tapping an option records its text and
 * marks it with a drawable while clearing the others. Submit sends the "cid" and "type" extras,
 * the selected option text and the typed text to the conversation manager, and closes the screen
 * only on success. The selection defaults to the first option's text in onCreate, so a submit with
 * no tap still sends a value.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.uban.R;

public class ChatJungeActivity extends SwipeBackActivity {
  @BindView(R.id.junge1) TextView mJunge1;
  @BindView(R.id.junge2) TextView mJunge2;
  @BindView(R.id.junge3) TextView mJunge3;
  @BindView(R.id.junge4) TextView mJunge4;
  @BindView(R.id.junge5) TextView mJunge5;
  @BindView(R.id.junge_content) EditText mEditText;
  @BindView(R.id.junge_submit) View mSubmitView;
  /**
   * Text of the most recently tapped option, or of the first option until a tap; set from
   * getText().toString(), so it is not null after onCreate.
   */
  private String selectedAnswer;

  /**
   * Both extras are read back only when submit is pressed; a missing type falls back to 0.
   */
  public static void startActivity(Context context, String cid, int type) {
    Intent intent = new Intent(context, ChatJungeActivity.class);
    intent.putExtra("cid", cid);
    intent.putExtra("type", type);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.chat_junge);
    // Must run before any use of the bound fields, including the read of mJunge1 on the next
    // lines.
    ButterKnife.bind(this);
    initBack();
    // Only the text is preset; no marker drawable is set here, so none of the options shows one
    // until the first tap.
    selectedAnswer = mJunge1.getText().toString();
  }

  @OnClick(R.id.junge1) void onJunge1Click() {
    // Clearing all five first means only the tapped option keeps the marker, whichever option held
    // it before.
    clearJungeIcons();
    selectedAnswer = mJunge1.getText().toString();
    Drawable drawable = getResources().getDrawable(com.belrebex.base.R.drawable.xx_ic_xz);
    // The WithIntrinsicBounds variant sizes the drawable itself, so no setBounds call is needed;
    // the drawable is placed on the right side only.
    mJunge1.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
  }

  @OnClick(R.id.junge2) void onJunge2Click() {
    clearJungeIcons();
    selectedAnswer = mJunge2.getText().toString();
    Drawable drawable = getResources().getDrawable(com.belrebex.base.R.drawable.xx_ic_xz);
    mJunge2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
  }

  @OnClick(R.id.junge3) void onJunge3Click() {
    clearJungeIcons();
    selectedAnswer = mJunge3.getText().toString();
    Drawable drawable = getResources().getDrawable(com.belrebex.base.R.drawable.xx_ic_xz);
    mJunge3.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
  }

  @OnClick(R.id.junge4) void onJunge4Click() {
    clearJungeIcons();
    selectedAnswer = mJunge4.getText().toString();
    Drawable drawable = getResources().getDrawable(com.belrebex.base.R.drawable.xx_ic_xz);
    mJunge4.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
  }

  @OnClick(R.id.junge5) void onJunge5Click() {
    clearJungeIcons();
    selectedAnswer = mJunge5.getText().toString();
    Drawable drawable = getResources().getDrawable(com.belrebex.base.R.drawable.xx_ic_xz);
    mJunge5.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
  }

  @OnClick(R.id.junge_submit) void onSubmit() {
    // The conversation id and type come from the launching intent at submit time, not from fields
    // set in onCreate.
    final String cid = getIntent().getStringExtra("cid");
    int type = getIntent().getIntExtra("type", 0);
    AppContext.getInstance()
        .getConversationManager()
        .submitJunge(cid, type, selectedAnswer, mEditText.getText().toString(), new DataCallback<Void>(this) {
          @Override public void onDataSuccess(Void data) {
            ToastUtils.show(ChatJungeActivity.this,
                ChatJungeActivity.this.getString(com.belrebex.base.R.string.junge_success));
            ChatJungeActivity.this.finish();
          }
        });
  }

  /**
   * Passing null for all four sides removes every compound drawable, so each option loses its
   * marker before the next one is marked.
   */
  private void clearJungeIcons() {
    mJunge1.setCompoundDrawables(null, null, null, null);
    mJunge2.setCompoundDrawables(null, null, null, null);
    mJunge3.setCompoundDrawables(null, null, null, null);
    mJunge4.setCompoundDrawables(null, null, null, null);
    mJunge5.setCompoundDrawables(null, null, null, null);
  }
}

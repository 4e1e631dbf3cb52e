/*
 * Shows a dialog for entering a four-character sign code, one character per field. Each field's
 * TextWatcher keeps it to one character, moves focus to the next field and calls onCodeChanged,
 * which resets the hint and, once all four fields hold a character, joins them and reports the
 * code to the CodeInputListener. Delete callbacks from four small listener classes walk focus back
 * through the clear methods. The back key is swallowed, so the dialog closes through cancel or a
 * direct dismiss, while showHint and clearCode let the caller show feedback and restart entry.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.widget.textview.NestedEditText;
import com.belrebex.uban.R;

public class SignCodeDialog extends Dialog {
    @BindView(R.id.dialog_bg)
    View dialogBg;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.sign_code_hint_tv)
    TextView signCodeHintTv;
    @BindView(R.id.code_1_et)
    NestedEditText code1Et;
    @BindView(R.id.code_2_et)
    NestedEditText code2Et;
    @BindView(R.id.code_3_et)
    NestedEditText code3Et;
    @BindView(R.id.code_4_et)
    NestedEditText code4Et;
    @BindView(R.id.edit_layout)
    LinearLayout editLayout;
    @BindView(R.id.sign_later_tv)
    TextView signLaterTv;
    @BindView(com.belrebex.base.R.id.content_layout)
    LinearLayout contentLayout;

    /**
     * Either listener may be null; each is checked before it is used.
     */
    private CodeInputListener codeInputListener;
    private CancelListener cancelListener;

    public SignCodeDialog(Context context, CodeInputListener codeInputListener, CancelListener cancelListener) {
        super(context, R.style.share_dialog);
        this.codeInputListener = codeInputListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for the keyboard to show when the dialog opens and resizes the window around it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.dialog_sign_code);
        // Binding must follow setContentView and come before setupListeners, because the fields
        // stay null until they are bound.
        ButterKnife.bind(this);
        setupListeners();
    }

    private void setupListeners() {
        setOnKeyListener(BackKeyListener.getInstance());
        code1Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // One character moves focus to the next field and re-checks the whole code. An
                // empty field, as after a delete, does nothing here.
                if (editable.length() == 1) {
                    code2Et.requestFocus();
                    onCodeChanged();
                } else if (editable.length() > 1) {
                    // Longer text is cut to its second-to-last character, so "47" becomes "4". The
                    // setText call runs this watcher again with length 1, which then takes the
                    // branch above.
                    code1Et.setText(editable.toString().substring(editable.length() - 2, editable.length() - 1));
                }
            }
        });

        code2Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    code3Et.requestFocus();
                    onCodeChanged();
                } else if (editable.length() > 1) {
                    code2Et.setText(editable.toString().substring(editable.length() - 2, editable.length() - 1));
                }
            }
        });

        code3Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    code4Et.requestFocus();
                    onCodeChanged();
                } else if (editable.length() > 1) {
                    code3Et.setText(editable.toString().substring(editable.length() - 2, editable.length() - 1));
                }
            }
        });
        code4Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The last field has no next field to focus, so it only re-checks the code.
                if (editable.length() == 1) {
                    onCodeChanged();
                } else if (editable.length() > 1) {
                    code4Et.setText(editable.toString().substring(editable.length() - 2, editable.length() - 1));
                }
            }
        });

        // Each field gets its own delete listener; all but the first step back to the previous
        // field when their own field is already empty.
        code1Et.setKeyCodeDelListenner(FirstCodeDelListener.create(this));
        code2Et.setKeyCodeDelListenner(SecondCodeDelListener.create(this));
        code3Et.setKeyCodeDelListenner(ThirdCodeDelListener.create(this));
        code4Et.setKeyCodeDelListenner(FourthCodeDelListener.create(this));
    }

    static boolean isBackKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Only the key code is checked, so both the press and the release of back return true and
        // are consumed; other keys fall through to normal handling.
        return i == KeyEvent.KEYCODE_BACK;
    }

    final void clearFirstCode() {
        code1Et.setText("");
    }

    final void clearSecondCode() {
        // Example: with "5" in field one and field two empty, delete clears field one and moves
        // focus there; with "6" in field two, only field two is cleared.
        if (TextUtils.isEmpty(code2Et.getText().toString())) {
            code1Et.setText("");
            code1Et.requestFocus();
        } else {
            code2Et.setText("");
        }
    }

    final void clearThirdCode() {
        if (TextUtils.isEmpty(code3Et.getText().toString())) {
            code2Et.setText("");
            code2Et.requestFocus();
        } else {
            code3Et.setText("");
        }
    }

    final void clearFourthCode() {
        if (TextUtils.isEmpty(code4Et.getText().toString())) {
            code3Et.setText("");
            code3Et.requestFocus();
        } else {
            code4Et.setText("");
        }
    }

    public void onCodeChanged() {
        // Any non-empty field puts back the default hint text and colour, undoing an earlier
        // showHint.
        if (code1Et.getText().length() >= 1 || code2Et.getText().length() >= 1
                || code3Et.getText().length() >= 1 || code4Et.getText().length() >= 1) {
            signCodeHintTv.setText(R.string.meet_sign_code_hint);
            signCodeHintTv.setTextColor(getContext().getResources().getColor(com.belrebex.base.R.color.c_99));
        }
        if (code1Et.getText().length() >= 1 && code2Et.getText().length() >= 1
                && code3Et.getText().length() >= 1 && code4Et.getText().length() >= 1) {
            // With all four filled and a listener present, the first character of each field is
            // joined in order, so "1", "2", "3", "4" gives "1234". Otherwise nothing is reported.
            if (codeInputListener != null) {
                String code1 = code1Et.getText().toString().substring(0, 1);
                String code2 = code2Et.getText().toString().substring(0, 1);
                String code3 = code3Et.getText().toString().substring(0, 1);
                String code4 = code4Et.getText().toString().substring(0, 1);
                String code = code1 + code2 + code3 + code4;
                codeInputListener.onCodeComplete(code);
            }
        }
    }

    public interface CodeInputListener {
        void onCodeComplete(String sign_code);
    }

    public interface CancelListener {
        void onSignLater();
    }

    /**
     * This overrides Dialog.cancel, so any call to cancel(), not only the sign-later click,
     * dismisses first and then reports onSignLater.
     */
    @Override
    @OnClick(R.id.sign_later_tv)
    public void cancel() {
        dismiss();
        if (cancelListener != null) {
            cancelListener.onSignLater();
        }
    }

    /**
     * 显示提示
     *
     * @param hint       提示文字
     * @param color      提示颜色
     * @param needShaker 是否震动
     */
    public void showHint(String hint, int color, boolean needShaker) {
        // color is used as a colour value, not a resource id, since it goes straight to
        // setTextColor.
        signCodeHintTv.setText(hint);
        signCodeHintTv.setTextColor(color);
        if (needShaker) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
            signCodeHintTv.startAnimation(animation);
        }
    }

    public void clearCode() {
        // Emptying each field fires its watcher with length 0, which neither moves focus nor
        // re-checks the code; focus then returns to the first field.
        code1Et.setText("");
        code2Et.setText("");
        code3Et.setText("");
        code4Et.setText("");
        code1Et.requestFocus();
    }
}

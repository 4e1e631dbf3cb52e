/*
 * Chat input bar that inflates the input layout and keeps references to its buttons and edit text.
 * Send, delete and forward taps go to an InputActionListener, which also gets onAttached once the
 * view exists. createInputView is the hook for subclasses: they inflate their own layout but still
 * call bindViews and bindSecondaryViews, so the shared fields are filled. The theme methods only
 * recolor those bound views. toggleBatchEdit swaps in the batch forward/delete row and stores the
 * earlier visibilities in fields, so leaving batch mode can put them back. Most view methods use
 * the bound fields directly and need onCreateView to have run; only showInputView and
 * hideInputView check for null.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.core.BaseFragment;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

public class InputFragment extends BaseFragment implements View.OnClickListener {
    protected Button sendButton;
    protected EditText inputEditText;
    protected FontIcon addButton;
    protected FontIcon voiceButton;
    protected FontIcon smileButton;

    protected View batchEditView;
    protected View topLine;
    protected View bottomLine;

    private TextView deleteView;
    private TextView forwardView;

    private View securityContainer;
    private View inputView;
    /**
     * Set directly by newInstance rather than through arguments; each call to it in this class
     * checks for null, so taps are dropped when no listener was given.
     */
    protected InputActionListener listener;


    /**
     * Visibilities of the input view and the security container, recorded when batch mode opens
     * and written back when it closes.
     */
    private int savedInputVisibility;
    private int savedContainerVisibility;


    public Button getSendButton() {
        return sendButton;
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public FontIcon getAddButton() {
        return addButton;
    }

    public FontIcon getVoiceButton() {
        return voiceButton;
    }

    public FontIcon getSmileButton() {
        return smileButton;
    }


    /**
     * The listener is stored on the instance, not in the argument bundle, so only instances made
     * through this method carry one.
     */
    public static InputFragment newInstance(InputActionListener listener) {
        InputFragment fragment = new InputFragment();
        fragment.listener = listener;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createInputView(inflater);
    }

    protected View createInputView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.chat_input_normal, null);
        bindViews(view);
        bindSecondaryViews(view);
        return view;
    }

    /**
     * addButton, smileButton, sendButton and voiceButton are used right away, so a layout
     * (including a subclass's) that lacks any of those ids fails here.
     */
    protected void bindViews(View view) {
        // inputView is the whole inflated root, so hiding it hides the entire bar, the batch row
        // included.
        inputView = view;
        sendButton = (Button) view.findViewById(R.id.chat_detail_send);
        inputEditText = (EditText) view.findViewById(R.id.chat_detail_text);
        addButton = (FontIcon) view.findViewById(R.id.chat_detail_add);
        voiceButton = (FontIcon) view.findViewById(R.id.chat_detail_voice);
        smileButton = (FontIcon) view.findViewById(R.id.chat_smile_btn);
        topLine = view.findViewById(R.id.top_line);
        bottomLine = view.findViewById(R.id.bottom_line);

        securityContainer = view.findViewById(R.id.bottomContainer);



        addButton.getPaint().setFakeBoldText(true);
        smileButton.getPaint().setFakeBoldText(true);
        // Only send gets a click handler here; add, voice and smile taps have to be wired by the
        // host through the getters.
        sendButton.setOnClickListener(this);
        voiceButton.getPaint().setFakeBoldText(true);
    }

    /**
     * Binds the batch-edit row; its forward and delete taps reach onClick the same way send does.
     */
    protected void bindSecondaryViews(View view) {
        forwardView = (TextView) view.findViewById(R.id.forword);
        deleteView = (TextView) view.findViewById(R.id.delete);
        batchEditView = view.findViewById(R.id.editbatch);
        forwardView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the view exists, so the listener can safely use the getters from onAttached.
        if (listener != null) {
            listener.onAttached();
        }
    }

    /**
     * Recolors only the container background and the voice and add buttons.
     */
    public void applySecurityStyle(){
        securityContainer.setBackgroundColor(getResources().getColor(com.belrebex.base.R.color.input_security_bg));
        voiceButton.setBackgroundResource(R.drawable.title_security_bg);
        addButton.setBackgroundResource(R.drawable.title_security_bg);
    }

    /**
     * When isNotificationOpen is true the top line is hidden instead of tinted; the false branch
     * only sets its color and leaves its visibility as it was.
     */
    public void applyNormalTheme(boolean isNotificationOpen){
        if(isNotificationOpen){
            topLine.setVisibility(View.GONE);
        }else {
            topLine.setBackgroundColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
        }

        bottomLine.setBackgroundColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
        voiceButton.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
        smileButton.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
        addButton.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
        sendButton.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
        inputEditText.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
    }

    /**
     * True gives the secure palette with the top line hidden and a literal color on the bottom
     * line; false gives the default palette with both lines in c_dc. Send stays c_brand in both
     * cases.
     */
    public void applySecureTheme(boolean positiveToNegative){
        if(positiveToNegative){
            topLine.setVisibility(View.GONE);
            bottomLine.setBackgroundColor(Color.parseColor("#aaacad"));
            voiceButton.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
            smileButton.setTextColor(getResources().getColor(com.belrebex.base.R.color.chat_bar_face_security));
            addButton.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
            sendButton.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
            inputEditText.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_ff));
        }else {
            topLine.setBackgroundColor(getResources().getColor(R.color.c_dc));
            bottomLine.setBackgroundColor(getResources().getColor(R.color.c_dc));
            voiceButton.setTextColor(getResources().getColor(com.belrebex.base.R.color.s_text_sub_main_color));
            smileButton.setTextColor(getResources().getColor(com.belrebex.base.R.color.chat_bar_face));
            addButton.setTextColor(getResources().getColor(com.belrebex.base.R.color.s_text_sub_main_color));
            sendButton.setTextColor(getResources().getColor(com.belrebex.mail.R.color.c_brand));
            inputEditText.setTextColor(getResources().getColor(R.color.s_text_main_color));
        }

    }

    //显示输入栏
    public void showInputView(){
        // Posted to the view's queue, so the change happens after the current pass; isInputHidden
        // called right after still reports the old state.
        if(inputView != null){
            inputView.post(new Runnable() {
                @Override
                public void run() {
                    inputView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    //隐藏输入栏
    public void hideInputView(){
        if(inputView != null){
            inputView.post(new Runnable() {
                @Override
                public void run() {
                    inputView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * No null check, so this needs the view to exist; it reads the current visibility and does not
     * see posted changes that have not run yet.
     */
    public boolean isInputHidden(){
        return inputView.getVisibility() == View.GONE;
    }

    public void setTopLineVisibility(int visibility){
        topLine.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case fall through doing nothing, which lets a subclass's onClick handle
        // its own ids after calling this one.
        switch (v.getId()) {

            case R.id.chat_detail_send:
                if (listener != null) {
                    listener.onSendClick();
                }
                break;


            case R.id.delete:
                if (listener != null) {
                    listener.onDeleteClick();
                }
                break;
            case R.id.forword:
                if (listener != null) {
                    listener.onForwardClick();
                }
                break;

        }
    }

    public void toggleBatchEdit(boolean isEdit){
        // Leaving batch mode while the row isn't shown returns early, so the saved fields, which
        // start at 0 (VISIBLE) before any edit, are never written back unasked.
        if(batchEditView.getVisibility()==View.GONE&&!isEdit){
            return;
        }
        if(isEdit){
            // 显示批量处理输入框

            savedInputVisibility = inputView.getVisibility();
            savedContainerVisibility = securityContainer.getVisibility();

            // The batch row sits inside inputView, so the bar must be made visible for the row to
            // show even if it was hidden before.
            inputView.setVisibility(View.VISIBLE);
            securityContainer.setVisibility(View.GONE);

            batchEditView.setVisibility(View.VISIBLE);


        }else{
             // 恢复输入框
            inputView.setVisibility(savedInputVisibility);
            // Puts back what was recorded on entry: a bar that was hidden before batch mode is
            // hidden again.
            securityContainer.setVisibility(savedContainerVisibility);

            batchEditView.setVisibility(View.GONE);
        }
    }

    /**
     * Enables or disables forward and delete together, for example while nothing is selected.
     */
    public void setForwardDeleteEnabled(boolean enabled) {
        forwardView.setEnabled(enabled);
        deleteView.setEnabled(enabled);
    }

    /**
     * This class never calls onSwitchClick; the OpenAccountInputFragment subclass does.
     */
    public interface InputActionListener {
        void onAttached();
        void onSendClick();
        void onSwitchClick();
        void onDeleteClick();
        void onForwardClick();
    }
}

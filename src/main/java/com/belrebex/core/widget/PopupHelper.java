/*
 * Turns web addresses, phone numbers and e-mail addresses in a TextView into clickable spans, and
 * opens a small list dialog for phone and e-mail links. linkify scans the text with three patterns
 * in turn and attaches a LinkSpan to each match. Web links start CommonWebViewActivity, phone
 * links go through showCallDialog and onCallDialogItemClick, and e-mail links through
 * showMailDialog and onMailDialogItemClick. The Activity passed to linkify is captured by every
 * span and used later to start screens and show dialogs.
 */
package com.belrebex.core.widget;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.text.LinkTouchMovementMethod;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.mail.activity.detail.MailWriteActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PopupHelper {

    /**
     * Maps a row of the e-mail dialog to an action: position 0 opens MailWriteActivity with the
     * address, and position 1 copies it and shows a toast. Any other position does nothing, and
     * the dialog is dismissed in every case.
     */
    static void onMailDialogItemClick (Activity activity, String mail, ListDialog dialog, AdapterView parent, View itemView, int position, long id) {
        switch (position) {
            case 0:
                    MailWriteActivity.startActivity(activity, "", mail);
                break;
            case 1:
                ClipboardUtils.copyText(mail);
                ToastUtils.show(activity, activity.getString(R.string.copy_success));
                break;
        }
        dialog.dismiss();
    }

    private void showMailDialog (Activity activity, String mail) {
        final ListDialog dialog = new ListDialog(activity, mail, activity.getResources()
                .getStringArray(R.array.chat_mail_array));
        dialog.setOnItemClickListener((parent, itemView, position, id) -> {
            PopupHelper.onMailDialogItemClick(activity, mail, dialog, parent, itemView, position, id);
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Row layout read here: position 0 dials the bare number, then one row per entry of list, then
     * the add-contact row. With two entries, for example, position 2 dials list.get(1) prepended
     * to phone and position 3 adds a contact. Only list sizes 0 to 3 are mapped; with a larger
     * list only position 0 acts. The dialog is always dismissed afterwards.
     */
    final void onCallDialogItemClick (Activity activity, String phone, ArrayList list,ListDialog dialog, AdapterView parent, View itemView, int position, long id) {
        if (position == 0) {
            CoreHelper.callPhone(activity, phone);
        }
        // the items between the plain call and "add contact" dial the number with a prefix from the list
        if (list.size() == 0){
            switch (position){
                case 1:
                    addContact(activity,phone);
                    break;
            }
        }
        if (list.size() == 1){
            switch (position){
                case 1:
                    CoreHelper.callPhone(activity, list.get(0)+phone);
                    break;
                case 2:
                    addContact(activity,phone);
                    break;
            }
        }
        if (list.size() == 2){
            switch (position){
                case 1:
                    CoreHelper.callPhone(activity, list.get(0)+phone);
                    break;
                case 2:
                    CoreHelper.callPhone(activity, list.get(1)+phone);
                    break;
                case 3:
                    addContact(activity,phone);
                    break;
            }
        }

        if (list.size() == 3){
            switch (position){
                case 1:
                    CoreHelper.callPhone(activity, list.get(0)+phone);
                    break;
                case 2:
                    CoreHelper.callPhone(activity, list.get(1)+phone);
                    break;
                case 3:
                    CoreHelper.callPhone(activity, list.get(2)+phone);
                    break;
                case 4:
                    addContact(activity,phone);
                    break;
            }
        }

        dialog.dismiss();
    }

    /**
     * list starts empty and is handed to CoreHelper.addIpPrefixes along with the row labels. The
     * click handler later reads the same list, so its size at click time decides which row means
     * which action.
     */
    final void showCallDialog(Activity activity, String phone) {
        ArrayList list = new ArrayList();
        String[] listPhones = CoreHelper.addIpPrefixes(activity.getResources().getStringArray(
                R.array.chat_call_array), activity.getResources().getString(R.string.call_the_number), list, 1);
        final ListDialog dialog = new ListDialog(activity,listPhones);
        dialog.setOnItemClickListener((parent, itemView, position, id) -> {
            PopupHelper.this.onCallDialogItemClick(activity, phone, list, dialog, parent, itemView, position, id);
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Opens the system insert screen with the number prefilled under
     * ContactsContract.Intents.Insert.PHONE. Each setType call replaces the previous type, so only
     * the last one is sent.
     */
    private void addContact(Activity activity, String telno) {
        Intent contactIntent = new Intent(
                Intent.ACTION_INSERT);
        contactIntent.setType("vnd.android.cursor.dir/person");
        contactIntent
                .setType("vnd.android.cursor.dir/contact");
        contactIntent
                .setType("vnd.android.cursor.dir/raw_contact");
        contactIntent.putExtra(
                ContactsContract.Intents.Insert.PHONE, telno);
        activity.startActivity(contactIntent);
    }

    public void linkify(Activity activity, TextView view){
        CharSequence text = view.getText();
        SpannableString ss = new SpannableString(text);
        // Without a link-aware movement method the ClickableSpans would not receive taps.
        view.setMovementMethod(LinkTouchMovementMethod.getInstance());

        // web addresses and IPv4 hosts; matches starting with "@" are skipped
        Pattern web = Pattern.compile("(((http|https)://|@)?)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%#_\\./-~-]*)?");
        Matcher webMatcher = web.matcher(text);
        while (webMatcher.find()) {
            final String url = text.subSequence(webMatcher.start(), webMatcher.end()).toString();
            if (!url.startsWith("@")) {
                ss.setSpan(new LinkSpan(url) {
                    @Override
                    public void onClick(View widget) {
                        CommonWebViewActivity.startActivity(activity, url);
                    }
                }, webMatcher.start(), webMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }

        // phone numbers not embedded in longer digit runs
        Pattern pattern = Pattern.compile("([^\\d]|^)(1\\d{10}|(\\(\\d{3,4}\\)|\\d{3,4}-)?\\d{7,8})(?=[^\\d]|$)");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // Group 1 consumes one non-digit or the start of the text, and the lookahead rejects a
            // following digit, so a run of 12 digits never matches. The span begins at group 2,
            // leaving that leading character unlinked, and matcher.end() equals the end of group 2
            // because the lookahead is zero-width. In "x(010)1234567" only "(010)1234567" is
            // linked.
            final String phone = matcher.group(2);
            if(!phone.isEmpty()){
                ss.setSpan(new LinkSpan(phone) {
                    @Override
                    public void onClick(View widget) {
                        showCallDialog(activity, phone);
                    }
                },matcher.start(2),matcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // e-mail addresses
        Pattern emailPattern = Pattern
                .compile("[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,5}");
        Matcher emailMatcher = emailPattern.matcher(text);
        while (emailMatcher.find()) {
            // Each full address match becomes a span that opens the mail dialog for that address.
            final String email = text.subSequence(emailMatcher.start(), emailMatcher.end())
                    .toString();

            ss.setSpan(new LinkSpan(email) {
                @Override
                public void onClick(View widget) {
                    showMailDialog(activity, email);
                }
            },emailMatcher.start(),emailMatcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        // Replacing the text with the spanned copy is what makes the links appear; the original
        // CharSequence itself is not modified.
        view.setText(ss);
    }

    /**
     * Base span for all three link kinds; callers override onClick anonymously. updateDrawState
     * does not call the superclass, so linked text keeps its normal color and only gains an
     * underline.
     */
    class LinkSpan extends ClickableSpan {
        String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
        }
    }
}

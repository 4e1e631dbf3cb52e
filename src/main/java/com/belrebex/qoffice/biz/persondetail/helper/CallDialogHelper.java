/*
 * Builds and shows the call-option, copy and invitation-SMS dialogs for a person, turning the
 * chosen row into a clipboard copy, an SMS, a phone call or an in-app call through
 * PersonDetailHelper. showCallDialog picks a string-array resource from the sms and ip flags and
 * passes it through CoreHelper.addIpPrefixes. It then hands the result to showOptionsDialog, which
 * wraps each string in a DialogItem. showOptionsDialog and showCopyDialog share the dialog field,
 * and their click handlers dismiss whatever that field holds when they run. So a newer dialog from
 * the same helper is the one a pending click closes.
 */
package com.belrebex.qoffice.biz.persondetail.helper;

import android.app.Activity;
import android.content.Context;

import com.belrebex.base.R;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.DialogItem;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.file.EventLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CallDialogHelper {
    /**
     * The ListDialog most recently created by showOptionsDialog or showCopyDialog. Click handlers
     * dismiss through this field, not through the dialog they were built for.
     */
    private ListDialog dialog;

    /**
     * Set by showSmsDialog and hidden from inside its own confirm callback, which reads this
     * field.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Replaced with a fresh list on every showCallDialog call before it is passed to
     * CoreHelper.addIpPrefixes.
     */
    private ArrayList<String> callOptions;


    public static CallDialogHelper create() {
        return new CallDialogHelper();
    }


    /**
     * Four array resources cover the sms/ip combinations. For the same ip flag, the last argument
     * to addIpPrefixes is one higher in the non-sms branch: sms=true, ip=false passes 1, while
     * sms=false, ip=true passes 3.
     */
    public void showCallDialog(final Activity context, final String phone, boolean sms, boolean ip, final String name, final String sid) {
        MobclickAgent.onEvent(context, "call_click");
        callOptions = new ArrayList<>();
        int id;
        String[] options;
        // Label of the plain device-call row. It goes to addIpPrefixes and is also the text that
        // later marks that row in the click handler.
        String text = context.getResources().getString(R.string.current_device_to_call);
        if (sms) {
            if (!ip) {
                id = R.array.detail_dialog_array_virtual_nomsn;
            } else {
                id = R.array.detail_dialog_array_virtual;
            }
            options = context.getResources().getStringArray(id);
            options = CoreHelper.addIpPrefixes(options, text, callOptions, ip ? 2 : 1);
        } else {
            if (!ip) {
                id = R.array.detail_dialog_array_nomsn;
            } else {
                id = R.array.detail_dialog_array;
            }
            options = context.getResources().getStringArray(id);
            options = CoreHelper.addIpPrefixes(options, text, callOptions, ip ? 3 : 2);
        }
        showOptionsDialog(context, options, phone, sid, sms, name, text);
    }


    /**
     * Always takes the sms branch of showCallDialog.
     */
    public void showCallOptions(final Activity context, final String phone, boolean ip, final String name, final String sid) {
        showCallDialog(context, phone, true, ip, name, sid);
    }

    public void showOptionsDialog(final Activity activity, String[] options, final String phone,
                                  final String sid, boolean sms, final String name, final String msn){
        List<DialogItem> optionItems = new ArrayList<>();
        for(final String item : options){
            DialogItem dialogItem = new DialogItem() {
                @Override
                public void onClick() {

                    // Rows are matched by exact label text against string resources. A cancel row
                    // only dismisses, and a label matching none of the known ones falls through to
                    // the prefixed-call branch.
                    if (!activity.getString(R.string.dialog_cancle).equals(item)) {
                        if (activity.getString(R.string.copy).equals(item)) {
                            ClipboardUtils.copy(phone);
                            ToastUtils.show(activity, activity.getString(R.string.copy_success));
                        } else if (activity.getString(R.string.guide_msg).equals(item)) {
                            PersonDetailHelper.sendSms(activity, phone);
                        } else if (activity.getString(R.string.current_device_to_call).equals(item)) {
                            // The extra event is logged only when a non-blank sid is present.
                            if (!TextHelper.isBlankOrNull(sid)) {
                                EventLogger.logEvent(328);
                            }

                            PersonDetailHelper.callFromLog(activity, "", phone, name, sid);

                        } else if (activity.getString(R.string.binesscall).equals(item)) {
                            PersonDetailHelper.singleCall(activity, null, phone, sid, name);

                        } else {
                            // The digits of the shown label become a prefix that callFromLog puts
                            // in front of phone. For example, a label "Call 12593" yields "12593",
                            // so "12593" + phone is dialed. A blank label gives an empty prefix,
                            // and any exception falls back to a plain call.
                            try {
                                String ip = PersonDetailHelper.extractDigits(getShowText());
                                PersonDetailHelper.callFromLog(activity, ip, phone, name, sid);
                            } catch (Exception e) {
                                PersonDetailHelper.callFromLog(activity, "", phone, name, sid);
                            }
                        }
                    }
                    // Runs for every row, cancel included, and closes the dialog the field holds
                    // at click time.
                    dialog.dismiss();
                }

                @Override
                public String getShowText() {
                    // Only labels strictly longer than the device-call text and starting with it
                    // lose the fixed suffix. The exact device-call label and all other labels are
                    // returned unchanged.
                    if(item != null && item.length() > activity.getString(R.string.current_device_to_call).length()
                            && item.startsWith(activity.getString(R.string.current_device_to_call))) {
                        return item.replace("（自费）", "");
                    }
                    return item;
                }
            };
            optionItems.add(dialogItem);
        }

        dialog = new ListDialog(activity, optionItems, true);
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    /**
     * Shows a one-row dialog whose row copies text and toasts. It overwrites the shared dialog
     * field.
     */
    public void showCopyDialog(final Context context, final String text) {

        DialogItem dialogItem = new DialogItem() {
            @Override
            public void onClick() {
                ClipboardUtils.copy(text);
                ToastUtils.show(context, context.getString(R.string.copy_success));
                dialog.dismiss();
            }

            @Override
            public String getShowText() {
                return context.getString(R.string.copy);
            }
        };
        ArrayList<DialogItem> optionItems = new ArrayList<>();
        optionItems.add(dialogItem);
        dialog = new ListDialog(context, optionItems, true);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Does nothing for a null activity. uid must parse as a long, because Long.valueOf throws
     * otherwise once the user confirms.
     */
    public void showSmsDialog(final Activity activity, final String uid, final String phone, final String name, String message){
        if(activity != null){
            confirmDialog = new ConfirmDialog(activity, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The confirm dialog is hidden before the install-SMS request starts.
                    confirmDialog.hide();
                    AppContext.getInstance().getContactManager().sendInstallSms(Long.valueOf(uid), name, phone, new DataCallback<Void>(activity) {
                        @Override
                        public void onDataSuccess(Void result) {
                            // Skips the toast if the activity is already finishing when the result
                            // arrives.
                            if(!activity.isFinishing())
                                ToastUtils.show(activity, activity.getString(R.string.send_sms_success));
                        }
                    });
                }
            });
            confirmDialog.setTitleAndMessage(activity.getString(R.string.active_message), message);
            confirmDialog.setConfirmText(activity.getString(R.string.send));
            confirmDialog.show();
        }
    }


}

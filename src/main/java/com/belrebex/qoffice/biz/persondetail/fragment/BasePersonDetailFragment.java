/*
 * Shared base for the person-detail fragments: it holds the PersonDetailView model that the
 * subclass factories set, and wires the activity's action bar and add-friend text to a single
 * click listener. onCreateView shows the action bar only for colleagues or friends, then hides the
 * buttons that the enterprise cache or friend status rule out. Clicks go to mail through a token
 * web view, chat, the friend verification screen, message input, the phone selector or a
 * department edit page. The verification result comes back through onActivityResult to lock the
 * add-friend button, and starting any screen for a result through this fragment closes the
 * add-friend popup.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.TextHelper;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.widget.dialog.DialogItem;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.protocol.djh.DjhZhrdClient;
import com.belrebex.protocol.djh.GetEmailUrlCallback;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.VerificationActivity;
import com.belrebex.qoffice.biz.friends.data.FriendStatus;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.im.BidaMsgInputActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.login.data.RoleManager;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.qoffice.biz.persondetail.callback.PersonDetailView;
import com.belrebex.qoffice.biz.persondetail.helper.CallDialogHelper;
import com.belrebex.qoffice.biz.persondetail.helper.PersonDetailHelper;
import com.belrebex.qoffice.biz.umeet.PhoneSelectActivity;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.belrebex.uban.UrlConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BasePersonDetailFragment extends Fragment{
    /**
     * Model and callback to the hosting screen, set only by the subclasses' newInstance factories;
     * a fragment built any other way has null here, which is why every entry point checks it
     * first.
     */
    protected PersonDetailView personModel;
    /**
     * Org id used in the mail payload and the edit page; it starts at -1 and is only replaced by
     * the edit click, so sendEmail sends -1 until that click has run.
     */
    private long orgId = -1;
    protected TextView addFriendView;
    private View actionBarView;
    private View mailView;
    private View chatView;
    private View multiView;
    private View yibaoView;
    private View editView;

    /**
     * Overridden so that the add-friend popup closes after any screen is started for a result from
     * this fragment, such as the verification screen.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (personModel != null) {
            personModel.dismissAddFriendPopup();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = null;
        // Nothing can be shown without a model, so the activity is asked to go back and a null
        // view is returned.
        if (personModel == null) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else {
            // Only colleagues and friends get action buttons, and setupActionButtons must run
            // first because it assigns the yibaoView and editView fields used just below.
            if (personModel.isColleague() || personModel.isFriend()) {
                setupActionButtons();
                if (EnterpriseTypeCache.getInstance().hasEnterprises()) {
                    yibaoView.setVisibility(View.GONE);
                    editView.setVisibility(View.GONE);
                }
                // Friends never get the edit button, whatever the enterprise check decided.
                if (personModel.isFriend())
                    editView.setVisibility(View.GONE);
            }
            // The support Fragment returns null here by default, so subclasses call this for its
            // side effects and inflate their own layout.
            contentView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return contentView;
    }

    /**
     * Shows the activity's add-friend text; when the model says a request was already sent, the
     * text switches to the sent string in gray and is disabled, so a second request cannot be
     * started from it.
     */
    protected void setupAddFriendButton() {
        if (personModel != null) {
            addFriendView = (TextView) getActivity().findViewById(R.id.fnn_buttom_text);
            if (addFriendView != null) {
                addFriendView.setVisibility(View.VISIBLE);
                addFriendView.setOnClickListener(clickListener);
                if (personModel.getFriendStatus() != null && personModel.getFriendStatus() == FriendStatus.Sended) {
                    addFriendView.setText(getString(com.belrebex.base.R.string.addfriend_succerr));
                    addFriendView.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_66));
                    addFriendView.setEnabled(false);
                } else {
                    addFriendView.setOnClickListener(clickListener);
                    addFriendView.setEnabled(true);
                }
            }
        }
    }

    /**
     * Looks the bar up in the activity's layout rather than the fragment's, so it only works once
     * the activity content exists; all five buttons share clickListener, and the message button is
     * hidden for anyone who is not a colleague.
     */
    public void setupActionButtons() {
        if (personModel != null) {
            actionBarView = getActivity().findViewById(R.id.a);
            if (actionBarView != null) {
                actionBarView.setVisibility(View.VISIBLE);
                mailView = actionBarView.findViewById(R.id.ll_mail);
                chatView = actionBarView.findViewById(R.id.tv_chat);
                multiView = actionBarView.findViewById(R.id.tv_multi);
                yibaoView = actionBarView.findViewById(R.id.tv_yb);
                editView = actionBarView.findViewById(R.id.tv_edit);
                mailView.setOnClickListener(clickListener);
                chatView.setOnClickListener(clickListener);
                multiView.setOnClickListener(clickListener);
                yibaoView.setOnClickListener(clickListener);
                editView.setOnClickListener(clickListener);
                if (!personModel.isColleague()) {
                    multiView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 发送邮件
     */
    private void sendEmail(String email) {

        // Requests a mail URL from the server for the given value; the result is used only when
        // code is 0, the URL is non-empty and the fragment is still attached to an activity.
        DjhZhrdClient.get().async_getEmailUrl(email, new GetEmailUrlCallback() {
            @Override
            protected void process(int code, String inputMessage) {
                if (code == 0 && !TextUtils.isEmpty(inputMessage) && getActivity() != null) {
                    // App state JSON holding the current role id, e.g. role 12 gives
                    // {"roleId":12}.
                    String sAppSt = "{\"roleId\":" + RoleManager.getInstance().getCurrentRoleId() + "}";

                    // Payload built from the app code, orgId (still -1 unless the edit click has
                    // run) and the logged-in user id as a string.
                    String encodedPayload = AccountManager.getInstance().buildEncodedPayload("0", UrlConfig.rendaCode, 0, orgId,
                            AccountManager.getInstance().getRdLoginInfo().getUserId() + "", sAppSt);

                    // navibar=hide is appended to the returned URL before it opens in the token
                    // web view.
                    CommonWebViewActivity.startTokenActivity(getActivity(), DensityUtil.appendParams(inputMessage, "navibar","hide"), encodedPayload , true, false, false);
                }
            }
        });
    }

    /**
     * One listener for the action bar buttons and the add-friend text, dispatching on view id;
     * clicks do nothing once the model is gone.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (personModel == null)
                return;
            switch (v.getId()) {
                case R.id.ll_mail:
                    sendEmail(personModel.getUserId());
                    break;
                case R.id.fnn_buttom_text:
                    MobclickAgent.onEvent(getActivity(), "contactdetails_addfriend_click");
                    EventLogger.logEvent(331);
                    // A missing source or the contacts source is passed on as SOURCE_NULL.
                    FriendSource fs = personModel.getFromType();
                    if (fs == null || fs == FriendSource.SOURCE_CONTACTS) {
                        fs = FriendSource.SOURCE_NULL;
                    }
                    // Started through the fragment, so the result arrives in this fragment's
                    // onActivityResult and the override above closes the popup.
                    VerificationActivity.startActivityForResult(BasePersonDetailFragment.this, personModel.getUserId(), personModel.getMobile(), fs, personModel.getTribeName());

                    break;
                case R.id.tv_chat:
                    PersonDetailHelper.openChat(getActivity(), personModel.getUserId(), personModel.getUserName());
                    break;

                case R.id.tv_multi:
                    // Message input opens only for a non-blank user id, through the activity with
                    // request code 100, so its result goes to the activity, not this fragment.
                    if (!TextHelper.isBlankOrNull(personModel.getUserId())) {
                        MobclickAgent.onEvent(getActivity(), "contacts_detailpage_intimemessage_click");
                        EventLogger.logEvent(6016);
                        BidaMsgInputActivity.startActivityForResult(getActivity(), personModel.getUserId() + "", 0, false, 100);
                    }
                    break;
                case R.id.tv_yb:
                    // Builds one PhoneMemberVo; with several users each pass overwrites the name
                    // and user id, and the phone fields only when non-empty, so for each field the
                    // last user that has a value wins.
                    List<UserVo> users = personModel.getCurrentUsers();
                    String phoneUser = personModel.getMobile();
                    // Nothing to dial and nobody to pick, so the click is dropped.
                    if (CollectionUtils.isEmpty(users) && TextHelper.isBlankOrNull(phoneUser)) {
                        return;
                    }
                    PhoneMemberVo vo = new PhoneMemberVo();
                    if (!CollectionUtils.isEmpty(users)) {
                        for (UserVo user : users) {
                            vo.setName(user.getName());
                            if (!TextUtils.isEmpty(user.mobile)) {
                                vo.setPhone(user.mobile);
                            }
                            if (!TextUtils.isEmpty(user.virtualCellPhone)) {
                                vo.setVirtualCellPhone(user.virtualCellPhone);
                            }
                            if (!TextUtils.isEmpty(user.virtualCode)) {
                                vo.setVirtualCode(user.virtualCode);
                            }
                            vo.setUserId(String.valueOf(user.uid));
                        }
                    } else if (!TextHelper.isBlankOrNull(phoneUser)) {
                        vo.setPhone(phoneUser);
                    }
                    // The selector opens only if a user id, phone or virtual number is set; any
                    // user from the list always passes, since String.valueOf(uid) is never empty.
                    if (TextUtils.isEmpty(vo.getUserId()) && TextUtils.isEmpty(vo.getPhone()) && TextUtils.isEmpty(vo.getVirtualCellPhone())) {
                        break;
                    }
                    PhoneSelectActivity.startActivity(getActivity(), vo);
                    break;
                case R.id.tv_edit:
                    // Editing needs a user id plus non-empty org and department maps; the query
                    // starts as ?userId=...&orgId=... and the department fields are appended after
                    // it.
                    if (!TextHelper.isBlankOrNull(personModel.getUserId()) && !CollectionUtils.isEmpty(personModel.getOrgNames()) && !CollectionUtils.isEmpty(personModel.getDepartNames())) {
                        MobclickAgent.onEvent(getActivity(), "contacts_detailpage_editemployee_click");
                        EventLogger.logEvent(6017);
                        Map<Long, String> maps = personModel.getDepartNames();
                        final StringBuilder sb = new StringBuilder();
                        sb.append("?userId=").append(personModel.getUserId());
                        // the last key of the map is taken as the org id
                        for (Long key : personModel.getOrgNames().keySet())
                            orgId = key;
                        sb.append("&orgId=").append(orgId);
                        // With a single department the page opens at once, e.g.
                        // ?userId=u1&orgId=5&deptId=7&deptN=<encoded name>&type=1.
                        if (maps.size() == 1) {
                            for (final Long deptId : maps.keySet()) {
                                sb.append("&deptId=").append(deptId);
                                sb.append("&deptN=").append(Uri.encode(maps.get(deptId)));
                            }
                            sb.append("&type=").append(1);
                            CommonWebViewActivity.startActivity(getActivity(), UrlConfig.deptMembersEditUrl + sb.toString(), orgId);
                            return;
                        }
                        // With several departments each named one becomes a dialog item, and blank
                        // names are skipped.
                        List<DialogItem> items = new ArrayList<>();
                        for (final Long deptId : maps.keySet()) {
                            final String deptName = maps.get(deptId);
                            if (TextHelper.isBlankOrNull(deptName)) {
                                continue;
                            }
                            DialogItem item = new DialogItem() {
                                @Override
                                public void onClick() {
                                    // Each item appends to the shared builder sb, so the chosen
                                    // department extends the same base query.
                                    sb.append("&deptId=").append(String.valueOf(deptId));
                                    sb.append("&deptN=").append(Uri.encode(deptName));
                                    sb.append("&type=").append(1);
                                    CommonWebViewActivity.startActivity(getActivity(), UrlConfig.deptMembersEditUrl + sb.toString(), orgId);
                                    selectDialog.dismiss();
                                }

                                @Override
                                public String getShowText() {
                                    return deptName;
                                }
                            };
                            items.add(item);
                        }
                        // The picker shows only if more than one named department is left; with
                        // one or none left after skipping blanks, nothing opens.
                        if (items != null && items.size() > 1) {
                            selectDialog = new ListDialog(getContext(), items, true);
                            if (!selectDialog.isShowing())
                                selectDialog.show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Handles the verification screen's result that was started from the add-friend click.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (personModel != null)
            if (resultCode == Activity.RESULT_OK) {
                // RESULT_OK for request 10000 locks the button with the same sent text and gray
                // colour as setupAddFriendButton.
                if (requestCode == 10000) {
                    addFriendView.setText(getString(com.belrebex.base.R.string.addfriend_succerr));
                    addFriendView.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_66));
                    addFriendView.setEnabled(false);
                }
            } else if (resultCode == -10000) {
                personModel.showAddFriendPopup(false);
            }
    }

    /**
     * Department picker from the edit click, kept in a field so that each item's onClick can
     * dismiss it.
     */
    private ListDialog selectDialog;

    /**
     * Colleagues get the full call dialog with the virtual and favourite flags; anyone else goes
     * to startContact, which receives isFav in the virtual slot.
     */
    protected void handleContact(String number, boolean checkVirtual, boolean isFav) {
        if (personModel != null) {
            if (personModel.isColleague()) {
                CallDialogHelper.create().showCallDialog(getActivity(), number, checkVirtual, isFav, personModel.getUserName(), personModel.getUserId());
            } else {
                startContact(number, isFav);
            }
        }
    }

    protected void startContact(String number, boolean isVirtual) {
        if (personModel != null)
            CallDialogHelper.create().showCallOptions(getActivity(), number, isVirtual, personModel.getUserName(), personModel.getUserId());
    }

    /**
     * Hands the address to PersonDetailHelper.callFromLog with an empty first argument, plus the
     * model's name and id.
     */
    protected void openMail(String email) {
        if (personModel != null)
            PersonDetailHelper.callFromLog(getActivity(), "", email, personModel.getUserName(), personModel.getUserId());
    }

    /**
     * Same call as openMail; CloudContactFragment routes its mail icon through this one.
     */
    protected void openMailByAddress(String address) {
        if (personModel != null)
            PersonDetailHelper.callFromLog(getActivity(), "", address, personModel.getUserName(), personModel.getUserId());
    }
}

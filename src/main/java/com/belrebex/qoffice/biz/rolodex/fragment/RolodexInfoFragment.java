/*
 * Displays one business card: loadData looks the card up by id in the local database and, when it
 * is absent, fetches it from the server, then fillCardInfo appends one row per phone, email,
 * company, address, web and social entry to contentLayout. The order of calls matters: onCreate
 * builds keyLabels, onCreateView runs initViews and then loadData, and every reload must clear
 * contentLayout first because fillCardInfo only appends. The save, edit and share bars belong to
 * the host activity, and onClick dispatches on view ids. Saving either passes the parsed items to
 * the remote service or uploads the card and stores the returned record locally. The edit screen's
 * result either closes the activity or reloads with a new id.
 */
package com.belrebex.qoffice.biz.rolodex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.belrebex.base.R;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.CardVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.open.EnterpriseTypeCache;
import com.belrebex.qoffice.biz.rolodex.ActCardEditActivity;
import com.belrebex.qoffice.biz.rolodex.entity.RolodexEditInfo;
import com.belrebex.qoffice.biz.rolodex.data.RolodexRepository;
import com.belrebex.qoffice.biz.rolodex.data.RolodexRemoteService;
import com.belrebex.qoffice.biz.rolodex.util.CardListCallback;
import com.belrebex.qoffice.biz.rolodex.util.CardUtil;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.belrebex.qoffice.biz.rolodex.widget.RolodexPreviewDialog;
import com.belrebex.qoffice.file.EventLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Implements View.OnClickListener so that a single onClick method switches on view ids for the
 * switch view, the avatar and the host activity's edit, save and share bars.
 */
public class RolodexInfoFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Id of the card to show; a blank or null id makes loadData skip the lookup, and it is
	 * replaced after an upload or an edit result before reloading.
	 */
	private String infoId;
	private int position;
	private LinearLayout cardLayout;


    private View switchView;
	private TextView nameView, positionView, saveLocalText;
	private LinearLayout contentLayout, saveLocalLayout, editLayout, shareLayout;
	private SimpleDraweeView avatarView;

	private RolodexInfoVo rolodexInfo;
	/**
	 * Maps each item key from the rolodex_info_key array to the label at the same index in
	 * rolodex_info_values; used for row titles, company/job detection and the shared text.
	 */
	private Map<String, String> keyLabels;
	/**
	 * Local database access obtained in loadData; it is read there and written after a successful
	 * upload.
	 */
	private RolodexRepository cardDao;
	/**
	 * Remote service obtained in loadData; used for the status request, saving items and uploading
	 * the card.
	 */
	private RolodexRemoteService rolodexRepository;

	private Dialog shareDialog;

	/**
	 * Set once the listener receives a final head image; a later loadData with this flag set loads
	 * the image directly and shows the switch without waiting.
	 */
	private boolean headImageLoaded;
	/**
	 * True from the start of the remote request, which keeps the switch hidden; set false when the
	 * card is found locally.
	 */
	private boolean loadingFromServer;

	private View rootView;
    
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the real
     * id and position arrive through the arguments read in onCreate.
     */
    public RolodexInfoFragment(){
    	infoId = null;
    	position = 0;
    	headImageLoaded = false;
    	loadingFromServer = false;
    }
    
    /**
     * Stores the values under "INFO" and "POSITION", the keys onCreate reads, so that they survive
     * recreation of the fragment.
     */
    public static RolodexInfoFragment newInstance(String infoId, int position) {
    	RolodexInfoFragment fragment= new RolodexInfoFragment();
        Bundle args = new Bundle();
        args.putString("INFO", infoId);
        args.putInt("POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Assumes arguments were set through newInstance; a fragment built with the bare
		// constructor would get null here and throw.
		infoId = getArguments().getString("INFO");
		position = getArguments().getInt("POSITION");

		// The two arrays are paired by index, so values needs at least as many entries as keys or
		// the loop overruns it; for a repeated key, the later pair wins.
		String[] keys = getResources().getStringArray(R.array.rolodex_info_key);
		String[] values = getResources().getStringArray(R.array.rolodex_info_values);
		// Reuses an existing map, so a second onCreate overwrites the entries instead of building
		// a new map.
		if (keyLabels == null) {
			keyLabels = new HashMap<String, String>();
		}
		for (int i = 0; i < keys.length; i++) {
			keyLabels.put(keys[i], values[i]);
		}
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout params on the XML root are not resolved against
		// the container.
		rootView = inflater.inflate(com.belrebex.uban.R.layout.info_fragment, null);
		initViews(rootView);
	    
		// Must follow initViews, because loadData and fillCardInfo write into the views found
		// there.
		loadData();
	    
		return rootView;
	}
	
	private void initViews(View view) {

        // Card face that the switch toggles; while it is visible, tapping the avatar does nothing.
        cardLayout = (LinearLayout) view.findViewById(com.belrebex.uban.R.id.namely);

		cardLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		Drawable drawable = getResources().getDrawable(com.belrebex.uban.R.drawable.rolodex_info_a);
		cardLayout.setBackgroundDrawable(drawable);

		switchView = view.findViewById(com.belrebex.uban.R.id.change);
		switchView.setOnClickListener(this);
		// Kept hidden until loadData confirms a head image path and an address and the image has
		// loaded.
		switchView.setVisibility(View.INVISIBLE);

		avatarView = (SimpleDraweeView) view.findViewById(com.belrebex.uban.R.id.iv);
		avatarView.setOnClickListener(this);

		// These four views are looked up in the host activity, not in this fragment's layout, so
		// the activity's content must already hold them; otherwise the calls in fillCardInfo would
		// throw on null.
		saveLocalText = (TextView) getActivity().findViewById(com.belrebex.uban.R.id.savelocal_text);
		saveLocalLayout = (LinearLayout) getActivity().findViewById(com.belrebex.uban.R.id.savelocal);
		editLayout = (LinearLayout) getActivity().findViewById(com.belrebex.uban.R.id.edit);
		shareLayout = (LinearLayout) getActivity().findViewById(com.belrebex.uban.R.id.share);
		contentLayout = (LinearLayout) view.findViewById(com.belrebex.uban.R.id.if_content);

		nameView = (TextView) view.findViewById(com.belrebex.uban.R.id.if_name);
		positionView = (TextView) view.findViewById(com.belrebex.uban.R.id.if_position);
		positionView.setTag(null);
	}
	
	/**
	 * Resolves rolodexInfo, fills the rows, then decides whether the switch can show; the remote
	 * branch is asynchronous, so the switch check below runs before the response arrives.
	 */
	private void loadData() {
		cardDao = DbManager.getInstance().getRolodexRepository();
		rolodexRepository = AppContext.getInstance().getRolodexRemoteService();
		
		if (!TextHelper.isBlankOrNull(infoId)) {
			// get cardVo from local db
			rolodexInfo = cardDao.getRolodexVoById(infoId);
			// Not stored locally: a progress dialog is shown and the card is requested by id; only
			// the successful parse hides that dialog.
			if (rolodexInfo == null) {
				showProgressDialog();
				loadingFromServer = true;

				rolodexRepository.requestRolodexStatus(infoId, new DataCallback<String>(getActivity()) {
					@Override
					public void onDataSuccess(String statusStr) {
						// Delegates to the helper below, which either closes the screen or renders
						// the card.
						parseCardResponse(statusStr);
					}
					@Override
					public void onException(int code, String message) {
						super.onException(code, message);
						// Any request error closes the host activity after the base callback has
						// handled it.
						getActivity().finish();
					}
					// A response that does not parse to a record shows a failure toast and
					// finishes the activity. Otherwise the record is converted, the remarks are
					// cleared in both the object and its content JSON, and the card is rendered in
					// its unsaved state.
					void parseCardResponse(String statusStr){
						CardRecord cardRecord = CardUtil.parseCardRecord(statusStr);
						if (cardRecord == null) {
							ToastUtils.showToast(getActivity(), getString(R.string.req_server_fail));
							getActivity().finish();
						} else {
							hideProgressDialog();
							rolodexInfo = CardUtil.toRolodexInfoVo(cardRecord);
							saveRemarks("");
							fillCardInfo(false);
						}
					}
				});
				
			} else {
				// fill rolodex info
				loadingFromServer = false;
				// Found locally, so the saved state applies: the "save local" label is shown and
				// edit is visible.
				fillCardInfo(true);
			}
		}

		// The switch shows only when the card came from the local store and has both a non-empty
		// head image path and a non-empty address; a null rolodexInfo counts as empty.
		if (loadingFromServer || TextUtils.isEmpty(rolodexInfo == null ? "" : rolodexInfo.getHeadImagePath()) ||
				TextUtils.isEmpty(rolodexInfo == null? "" : rolodexInfo.getAddress())) {
			switchView.setVisibility(View.INVISIBLE);
			headImageLoaded = false;
		} else {
			// If an earlier load already got the final image, it loads again without a listener
			// and shows the switch at once; otherwise the listener decides.
			if (headImageLoaded) {
				switchView.setVisibility(View.VISIBLE);
                CardUtil.loadImage(rolodexInfo == null ? ""
                        : rolodexInfo.getHeadImagePath(), avatarView);
			} else {
				CardUtil.loadImageWithListener(rolodexInfo == null ? ""
								: rolodexInfo.getHeadImagePath(),
						avatarView, new BaseControllerListener() {

							@Override
							public void onIntermediateImageSet(String id, Object imageInfo) {
								onIntermediateImage(id, (ImageInfo) imageInfo);
							}

							@Override
							public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
								// A non-null final image marks the head as loaded, shows the
								// switch and reloads the image plainly into avatarView; a null
								// image hides the switch.
								updateHeadImage(id, (ImageInfo) imageInfo, animatable);
							}

							@Override
							public void onFailure(String id, Throwable throwable) {
								// Leaves the flag false, so the next loadData again goes through
								// the listener path.
								headImageLoaded = false;
							}

							// intermediate images are ignored
							private void onIntermediateImage(String id, ImageInfo imageInfo) {
							}

							private void updateHeadImage(String id, ImageInfo imageInfo, Animatable anim) {
								if (imageInfo == null) {
									headImageLoaded = false;
									switchView.setVisibility(View.INVISIBLE);
								} else {
									headImageLoaded = true;
									switchView.setVisibility(View.VISIBLE);
									CardUtil.loadImage(rolodexInfo == null ? "" : rolodexInfo.getHeadImagePath(), avatarView);
								}
							}

						});
			}

			if (TextUtils.isEmpty(rolodexInfo == null ? "" : rolodexInfo.getHeadImagePath()) ||
					TextUtils.isEmpty(rolodexInfo == null? "" : rolodexInfo.getAddress())) {
				headImageLoaded = false;
			}
		}
	}
	
	/**
	 * Appends rows in a fixed order: phones, emails, company fields, addresses, web addresses,
	 * social accounts, a 10dp spacer, then remarks with a 30dp spacer. It assumes rolodexInfo is
	 * set and contentLayout is empty. isSaved chooses the state of the host activity's action
	 * bars.
	 */
	private void fillCardInfo(boolean isSaved) {
		nameView.setText(rolodexInfo.getName());

		// fill contact phone
		if (rolodexInfo.getPhoneList() != null && rolodexInfo.getPhoneList().size() > 0) {
			for (int i = 0; i < rolodexInfo.getPhoneList().size(); i++) {
				if (rolodexInfo.getPhoneList().get(i) == null)
					continue;
				String key = rolodexInfo.getPhoneList().get(i).getKey();
				String value = rolodexInfo.getPhoneList().get(i).getValue();
				if (TextHelper.isBlankOrNull(key)) {
					continue;
				}
				// Phone rows pass the message glyph as icon1 and the dial glyph as icon2;
				// addContactRow chooses which of them to show from the label.
				addContactRow(keyLabels.get(key), value, getString(R.string.icon_font_xiaoxi), getString(R.string.icon_font_dianhua));
			}
		}
		
		// fill contact email
		if (rolodexInfo.getEmailList() != null && rolodexInfo.getEmailList().size() > 0) {
			for (int i = 0; i < rolodexInfo.getEmailList().size(); i++) {
				if (rolodexInfo.getEmailList().get(i) == null)
					continue;
				String key = rolodexInfo.getEmailList().get(i).getKey();
				String value = rolodexInfo.getEmailList().get(i).getValue();
				if (TextHelper.isBlankOrNull(key)) {
					continue;
				}
				// Email rows pass only the mail glyph, as icon2; addContactRow checks for exactly
				// that glyph before wiring the mail-compose icon.
				addContactRow(keyLabels.get(key), value, null, getString(R.string.icon_font_fayoujian));
			}
		}
		
		// fill contact company
		String company = null;
		String job = null;
		if (rolodexInfo.getCompanyList() != null && rolodexInfo.getCompanyList().size() > 0) {
			for (int i = 0; i < rolodexInfo.getCompanyList().size(); i++) {
				if (rolodexInfo.getCompanyList().get(i) == null)
					continue;
				String key = rolodexInfo.getCompanyList().get(i).getKey();
				String value = rolodexInfo.getCompanyList().get(i).getValue();
				if (TextHelper.isBlankOrNull(key)) {
					continue;
				}
				// The company and the job are recognised by their label matching the company and
				// job strings, so keyLabels must map those keys to exactly these strings; the
				// first match of each wins.
				if (getString(R.string.company).equals(keyLabels.get(key)) && company == null) {
					company = value;
				}
				if (getString(R.string.job).equals(keyLabels.get(key)) && job == null) {
					job = value;
				}
				addContactRow(keyLabels.get(key), value, null, null);
			}
		}

		// Header example: company "C" and job "J" give "C  |  J"; only the job gives "J"; neither
		// hides the view.
		if (TextHelper.isBlankOrNull(company) && TextHelper.isBlankOrNull(job)) {
            positionView.setVisibility(View.GONE);
		} else {
			StringBuilder builder = new StringBuilder();
			if (!TextHelper.isBlankOrNull(company)) {
				builder.append(company);
			}
			
			if (!TextHelper.isBlankOrNull(job)) {
				if (builder.length() > 0) {
					builder.append("  |  ");
				}
				builder.append(job);
			}
            positionView.setVisibility(View.VISIBLE);
			positionView.setText(builder.toString());
		}	
		
		// fill address
		if (rolodexInfo.getAddressList() != null && rolodexInfo.getAddressList().size() > 0) {
			for (int i = 0; i < rolodexInfo.getAddressList().size(); i++) {
				if (rolodexInfo.getAddressList().get(i) == null)
					continue;
				String key = rolodexInfo.getAddressList().get(i).getKey();
				String value = rolodexInfo.getAddressList().get(i).getValue();
				if (TextHelper.isBlankOrNull(key)) {
					continue;
				}
				addContactRow(keyLabels.get(key), value, null, null);
			}
		}
		// fill website
		if (rolodexInfo.getUrlList() != null && rolodexInfo.getUrlList().size() > 0) {
			for (int i = 0; i < rolodexInfo.getUrlList().size(); i++) {
				if (rolodexInfo.getUrlList().get(i) == null)
					continue;
				String key = rolodexInfo.getUrlList().get(i).getKey();
				String value = rolodexInfo.getUrlList().get(i).getValue();
				if (TextHelper.isBlankOrNull(key)) {
					continue;
				}
				addContactRow(keyLabels.get(key), value, null, null);
			}
		}
		// fill social accounts
		if (rolodexInfo.getSocialList() != null && rolodexInfo.getSocialList().size() > 0) {
			for (int i = 0; i < rolodexInfo.getSocialList().size(); i++) {
				if (rolodexInfo.getSocialList().get(i) == null)
					continue;
				String key = rolodexInfo.getSocialList().get(i).getKey();
				String value = rolodexInfo.getSocialList().get(i).getValue();
				if (TextHelper.isBlankOrNull(key)) {
					continue;
				}
				addContactRow(keyLabels.get(key), value, null, null);
			}
		}
		addSpacer(10);

		// check if has remarks; if so, fill
		if (!TextHelper.isBlankOrNull(rolodexInfo.getRemarks())) {
			addRemarksView(rolodexInfo.getRemarks());
			addSpacer(30);
		}

		// Unsaved cards hide the save bar when enterprises are cached; otherwise the bar is
		// relabelled add_to_rolodex and edit is hidden. onClick later reads this label to choose
		// between saving and uploading.
		if (!isSaved) {
			if(EnterpriseTypeCache.getInstance().hasEnterprises()){
				saveLocalLayout.setVisibility(View.GONE);
			} else {
				saveLocalText.setText(R.string.add_to_rolodex);
				editLayout.setVisibility(View.GONE);
				saveLocalLayout.setVisibility(View.VISIBLE);
			}
		} else {
			saveLocalText.setText(R.string.save_local);
			editLayout.setVisibility(View.VISIBLE);
			saveLocalLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds one row with title key (a display label, possibly null) and value. icon1 and icon2
	 * are glyph texts for the two icons. The tag on mobile_bar is the only per-row data the shared
	 * CardListCallback type receives besides the name: the bare value, or the value prefixed with
	 * "nomsn*" or "copy*".
	 */
	private void addContactRow(final String key, final String value, final String icon1, final String icon2) {
		RelativeLayout row = (RelativeLayout) this.getActivity().getLayoutInflater()
				.inflate(com.belrebex.uban.R.layout.personal_phone_item, null);
		TextView phoneTitle = (TextView) row.findViewById(com.belrebex.uban.R.id.tv_phone);
		TextView phoneNumber = (TextView) row.findViewById(com.belrebex.uban.R.id.phone_number);
		FontIcon smsFontIcon = (FontIcon) row.findViewById(R.id.img_mobile);
		FontIcon phoneFontIcon = (FontIcon) row.findViewById(com.belrebex.uban.R.id.img_msn);

		smsFontIcon.setTextColor(getResources().getColor(R.color.rolodex_info_item_icon_color));
		phoneFontIcon.setTextColor(getResources().getColor(R.color.rolodex_info_item_icon_color));
		if (!TextHelper.isBlankOrNull(key)) {
			String keyStr = key;
			// Two-character labels get padding between their characters so their width matches
			// longer labels; "QQ" gets two extra ASCII spaces on top of that padding.
			if (keyStr.length() == 2) {
				if (keyStr.equals("QQ")) {
					keyStr = new StringBuilder().append(keyStr.substring(0, 1))
							.append("\u3000\u3000  ").append(keyStr.substring(1, 2)).toString();
				} else {
					keyStr = new StringBuilder().append(keyStr.substring(0, 1))
							.append("\u3000\u3000").append(keyStr.substring(1, 2)).toString();
				}
			}
			phoneTitle.setText(keyStr);

			// The comparison uses the padded keyStr, so only labels that were not padded can match
			// these labels. This branch wires both the dial and message icons; each icon's tag
			// holds the bare value.
			if (keyStr.equals(getString(R.string.work_mobile))) {
				// In this branch phoneFontIcon shows icon1 and smsFontIcon shows icon2, and all
				// three click targets share one listener with the bare value as tag.
				phoneNumber.setSingleLine(true);
				phoneNumber.setEllipsize(TextUtils.TruncateAt.END);
				CardListCallback listener = new CardListCallback(getActivity());
				listener.setName(rolodexInfo.getName());

				row.findViewById(com.belrebex.uban.R.id.mobile_bar).setTag(value);
				row.findViewById(com.belrebex.uban.R.id.mobile_bar).setOnClickListener(listener);
				phoneFontIcon.setText(icon1);
				phoneFontIcon.setTag(value);
				phoneFontIcon.setOnClickListener(listener);
				phoneFontIcon.setVisibility(View.VISIBLE);
				smsFontIcon.setVisibility(View.VISIBLE);
				smsFontIcon.setTag(value);
				smsFontIcon.setText(icon2);
				smsFontIcon.setOnClickListener(listener);
			} else if (keyStr.equals(keyLabels.get("officePhone")) || keyStr.equals(keyLabels.get("personPhone"))) {
				phoneNumber.setSingleLine(true);
				phoneNumber.setEllipsize(TextUtils.TruncateAt.END);

                CardListCallback listener = new CardListCallback(getActivity());
				listener.setName(rolodexInfo.getName());

				row.findViewById(com.belrebex.uban.R.id.mobile_bar).setTag(value);
				row.findViewById(com.belrebex.uban.R.id.mobile_bar).setOnClickListener(listener);

				smsFontIcon.setVisibility(View.VISIBLE);
				smsFontIcon.setTag(value);
				smsFontIcon.setText(icon2);
				smsFontIcon.setOnClickListener(listener);
				phoneFontIcon.setVisibility(View.GONE);
			} else if (keyStr.equals("\u4f4f\u5b85\u7535\u8bdd") || keyStr.equals("\u5176\u4ed6\u7535\u8bdd")) {
				phoneNumber.setSingleLine(true);
				phoneNumber.setEllipsize(TextUtils.TruncateAt.END);
				smsFontIcon.setVisibility(View.INVISIBLE);
				phoneFontIcon.setVisibility(View.GONE);
				// GOTO callback handler
				CardListCallback checkListener = new CardListCallback(getActivity());
				checkListener.setName(rolodexInfo.getName());

				row.findViewById(com.belrebex.uban.R.id.mobile_bar).setTag("nomsn*" + value);
				row.findViewById(com.belrebex.uban.R.id.mobile_bar).setOnClickListener(checkListener);
			} else {
				CardListCallback checkListener = new CardListCallback(
						getActivity());
				checkListener.setName(rolodexInfo.getName());

				row.findViewById(com.belrebex.uban.R.id.mobile_bar).setTag("copy*" + value);
				row.findViewById(com.belrebex.uban.R.id.mobile_bar).setOnClickListener(
						checkListener);
				phoneFontIcon.setVisibility(View.GONE);
				if (getString(R.string.icon_font_fayoujian).equals(icon2)) {
					smsFontIcon.setVisibility(View.VISIBLE);
					smsFontIcon.setTag(value);
					smsFontIcon.setText(icon2);
					smsFontIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MailWriteActivity.startActivity(getActivity(), rolodexInfo.getName(), v.getTag().toString());
					}
					});
				} else {
					smsFontIcon.setVisibility(View.GONE);
				}
			}
		} else {
			// A blank label gets a title made only of padding, with no icons and a "copy*" tag.
			phoneTitle.setText("\u3000\u3000\u3000\u3000");
			phoneFontIcon.setVisibility(View.GONE);
			smsFontIcon.setVisibility(View.GONE);
			CardListCallback checkListener = new CardListCallback(getActivity());
			checkListener.setName(rolodexInfo.getName());

			row.findViewById(com.belrebex.uban.R.id.mobile_bar).setTag("copy*" + value);
			row.findViewById(com.belrebex.uban.R.id.mobile_bar).setOnClickListener(checkListener);
		}

		// A blank value leaves the text the number view has in its layout.
		if (!TextHelper.isBlankOrNull(value)) {
			phoneNumber.setText(value);
		}
		contentLayout.addView(row);
	}
	
	private void addRemarksView(String remarks) {
		LinearLayout row = (LinearLayout) this.getActivity()
				.getLayoutInflater().inflate(com.belrebex.uban.R.layout.info_beizhu_item, null);
		((TextView) row.findViewById(R.id.content))
				.setText(remarks);

		contentLayout.addView(row);
	}
	
	/**
	 * Height is given in dp and converted with DensityUtil.dip2px; the white view spans the full
	 * width of contentLayout.
	 */
	private void addSpacer(int height) {
		int h = DensityUtil.dip2px(getActivity(), height);
		View view = new View(getActivity());
		view.setBackgroundColor(Color.WHITE);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, h);
		view.setLayoutParams(params);
		
		contentLayout.addView(view);
	}
	
	/**
	 * Updates the remarks on the object, then writes them into the content JSON under the last key
	 * of rolodex_info_sort. If the content is not valid JSON, the exception is printed and only
	 * the object field changes.
	 */
	public void saveRemarks(String remarks) {
		rolodexInfo.setRemarks(remarks);
		String[] infoSort = getResources().getStringArray(R.array.rolodex_info_sort);
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(rolodexInfo.getContent());
			jsonObj.put(infoSort[infoSort.length - 1], remarks);
			rolodexInfo.setContent(jsonObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The save branch depends on the label set by fillCardInfo, and the avatar preview works only
	 * while the card face is hidden.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case com.belrebex.uban.R.id.edit:
				MobclickAgent.onEvent(getActivity(), "namecard_detail_share_edit");
				// Request code 100 is the code that onActivityResult handles.
				ActCardEditActivity.startActivityForResult(getActivity(), rolodexInfo.getCardId(), 100);
				break;
	        case com.belrebex.uban.R.id.savelocal:
	        	// The "save local" label means the card is already stored, so its items are saved;
	        	// any other label means it must first be uploaded.
	        	if (saveLocalText.getText().equals(getString(R.string.save_local))) {
	        		EventLogger.logEvent(429);
		    		MobclickAgent.onEvent(getActivity(), "namecard_detail_save");
		    		if (rolodexInfo == null) {
						ToastUtils.showToast(getActivity(), getString(R.string.RET_ERROR));
		    			return;
		    		}
		    		
		    		CloudContactVo cinfo = new CloudContactVo();
		    		cinfo.name = rolodexInfo.getName();

					String name = rolodexInfo.getName();
					// Categories 1 to 6 are parsed from the content JSON, using the same numbering
					// as shareCardAsText; each list is passed to saveRolodexItems together with
					// the name and remarks.
					ArrayList<RolodexItemVo> phoneItem = CardUtil.parseItems(getActivity(), 1, rolodexInfo.getContent());
					ArrayList<RolodexItemVo> emailItem = CardUtil.parseItems(getActivity(), 2, rolodexInfo.getContent());
					ArrayList<RolodexItemVo> companyItem = CardUtil.parseItems(getActivity(), 3, rolodexInfo.getContent());
					ArrayList<RolodexItemVo> addressItem = CardUtil.parseItems(getActivity(), 4, rolodexInfo.getContent());
					ArrayList<RolodexItemVo> urlItem = CardUtil.parseItems(getActivity(), 5, rolodexInfo.getContent());
					ArrayList<RolodexItemVo> socialItem = CardUtil.parseItems(getActivity(), 6, rolodexInfo.getContent());
					String remarksData = rolodexInfo.getRemarks();

					rolodexRepository.saveRolodexItems(getActivity(), name, phoneItem, emailItem, companyItem, addressItem,
						urlItem, socialItem, remarksData, new DataCallback<Boolean>(getActivity()) {
							@Override
							protected void onDataSuccess(Boolean data) {
								showSaveResult(data);
							}
							
							protected void showSaveResult(Boolean success){
								if(success){
									ToastUtils.showToast(getActivity(), getString(R.string.save_success));
								}else{
									ToastUtils.showToast(getActivity(), getString(R.string.save_failed));
								}
							}
						});
	        	} else {
					// Upload path: the edit info is built first and kept, because onSuccess needs
					// its content to build the stored record.
					final RolodexEditInfo rolodexEditInfo = rolodexInfo.getRolodexForNet();
					// save cardVo from local to net and return
					rolodexRepository.uploadBCard("", rolodexInfo.getHeadAddress(),
							rolodexEditInfo,
							new Callback.CommonCallback<String>() {
								@Override
								public void onCancelled(Callback.CancelledException cancelledException) {
								}
								@Override
								public void onError(Throwable throwable, boolean isOnCallback) {
									ToastUtils.showToast(getActivity(), getString(R.string.disk_upload_error));
								}
								@Override
								public void onFinished() {
								}
								@Override
								public void onSuccess(String result) {
									ToastUtils.showToast(getActivity(), getString(R.string.save_success));
									CardRecord cardRecord = CardUtil.buildCardRecord(result, 
											rolodexInfo.getHeadAddress(), rolodexEditInfo.getContent());

									cardDao.saveRolodexInfo(cardRecord);
									// Switching to the server-assigned id lets loadData find the
									// record just stored, so the card is shown in its saved state.
									infoId = cardRecord.getCardId();
									// Required before loadData, because fillCardInfo only appends
									// rows.
									contentLayout.removeAllViews();
									loadData();
								}
							});
	        	}
	            break;
	        case com.belrebex.uban.R.id.share:
	        	showShareDialog();
	        	break;
	        case com.belrebex.uban.R.id.iv:
	        	// While the card face is visible, the tap is ignored.
	        	if (cardLayout.getVisibility() == View.VISIBLE) {
	        		return;
	        	}
				if (rolodexInfo != null) {
					final RolodexPreviewDialog previewDialog = new RolodexPreviewDialog(getActivity(), "Preview");
					previewDialog.show();
			        
			        DisplayMetrics dm = new DisplayMetrics();
			        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                    // Loads the head image into the dialog's image view; closing or dismissing the
                    // dialog just dismisses it.
                    CardUtil.loadPreviewImage("", rolodexInfo.getHeadImagePath(), "/0/", previewDialog.imageView);
			        previewDialog.setListener(new RolodexPreviewDialog.PreviewListener() {
			        	@Override
			        	public void onClose() {
							previewDialog.dismiss();
			        	}
			        	
			        	@Override
			        	public void onShare() {
			        		
			        	}

						@Override
						public void onDismiss() {
							previewDialog.dismiss();
						}
			        });
				}
	        	break;
	        case com.belrebex.uban.R.id.change:
	    		MobclickAgent.onEvent(getActivity(), "namecarddetail_switch_click");
	        	// Flips the card face between visible and gone; the avatar branch above checks
	        	// this state.
	        	if (cardLayout.getVisibility() == View.VISIBLE) {
	        		cardLayout.setVisibility(View.GONE);
	        	} else {
	        		cardLayout.setVisibility(View.VISIBLE);
	        	}
	        	break;
	        default:
	            break;
		}
	}
	
	/**
	 * Builds a new ListDialog on every call. Index 0 shares the card as SMS text; index 1 converts
	 * the card to a record and forwards it to a chat picker as a message carrying the card id,
	 * organisation and content. The dialog is dismissed after any choice.
	 */
	public void showShareDialog() {
		if (rolodexInfo == null) {
			ToastUtils.showToast(getActivity(), getString(R.string.RET_ERROR));
			return;
		}
		shareDialog = new ListDialog(getActivity(),
                getResources().getStringArray(R.array.share_roldoex), new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int index, long id) {
						switch (index) {
						case 0:
							EventLogger.logEvent(431);
				    		MobclickAgent.onEvent(getActivity(), "namecard_detail_share_message");
							shareCardAsText(rolodexInfo);
							break;
						case 1:
				    		EventLogger.logEvent(432);
				    		MobclickAgent.onEvent(getActivity(), "namecard_detail_share_chat");
				    		CardRecord cardRecord = CardUtil.toCardRecord(rolodexInfo);
				    		CardVo card = new CardVo();
				    		card.setCardId(cardRecord.getCardId());
				    		card.setOrgName(cardRecord.getOrgName());
				    		
				    		ForwardMessageVo forwardVo = new ForwardMessageVo();
				    		forwardVo.setContent(cardRecord.getContent());
				    		forwardVo.setType(7);
				    		forwardVo.setCard(card);
				    		 
				    		SelectChatActivity.startActivity(getActivity(), forwardVo, false);
				    		break;
						}
						shareDialog.dismiss();
					}
                });
		if (!shareDialog.isShowing()) {
			shareDialog.show();
		}
	}
	
	/**
	 * send card info used as text
	 * @param rolodexInfo
	 */
	public void shareCardAsText(RolodexInfoVo rolodexInfo) {
		StringBuffer sbf = new StringBuffer();
		
		if (rolodexInfo.getName() != null && !TextHelper.isBlankOrNull(rolodexInfo.getName())) {
			sbf.append(String.format("[%s]%s\n", keyLabels.get("name"), rolodexInfo.getName()));
		}
		
		if (rolodexInfo.getName() != null && !TextHelper.isBlankOrNull(rolodexInfo.getOrg())) {
			sbf.append(String.format("[%s]%s\n", keyLabels.get("org"), rolodexInfo.getOrg()));
		}

		ArrayList<RolodexItemVo> phoneItem = CardUtil.parseItems(getActivity(), 1, this.rolodexInfo.getContent());
		if (phoneItem != null && !phoneItem.isEmpty()) {
			for (RolodexItemVo iv : phoneItem) {
				sbf.append(String.format("[%s]%s\n", keyLabels.get(iv.getKey()), iv.getValue()));
			}
		}

		ArrayList<RolodexItemVo> emailItem = CardUtil.parseItems(getActivity(), 2, this.rolodexInfo.getContent());
		if (emailItem != null && !emailItem.isEmpty()) {
			for (RolodexItemVo iv : emailItem) {
				sbf.append(String.format("[%s]%s\n", keyLabels.get(iv.getKey()), iv.getValue()));
			}
		}

		ArrayList<RolodexItemVo> companyItem = CardUtil.parseItems(getActivity(), 3, this.rolodexInfo.getContent());
		if (companyItem != null && !companyItem.isEmpty()) {
			for (RolodexItemVo iv : companyItem) {
				sbf.append(String.format("[%s]%s\n", keyLabels.get(iv.getKey()), iv.getValue()));
			}
		}

		ArrayList<RolodexItemVo> addressItem = CardUtil.parseItems(getActivity(), 4, this.rolodexInfo.getContent());
		if (addressItem != null && !addressItem.isEmpty()) {
			for (RolodexItemVo iv : addressItem) {
				sbf.append(String.format("[%s]%s\n", keyLabels.get(iv.getKey()), iv.getValue()));
			}
		}

		ArrayList<RolodexItemVo> urlItem = CardUtil.parseItems(getActivity(), 5, this.rolodexInfo.getContent());
		if (urlItem != null && !urlItem.isEmpty()) {
			for (RolodexItemVo iv : urlItem) {
				sbf.append(String.format("[%s]%s\n", keyLabels.get(iv.getKey()), iv.getValue()));
			}
		}

		ArrayList<RolodexItemVo> socialItem = CardUtil.parseItems(getActivity(), 6, this.rolodexInfo.getContent());
		if (socialItem != null && !socialItem.isEmpty()) {
			for (RolodexItemVo iv : socialItem) {
				sbf.append(String.format("[%s]%s\n", keyLabels.get(iv.getKey()), iv.getValue()));
			}
		}

		// Remarks are appended without a label; appending a null String to a StringBuffer adds the
		// text "null".
		sbf.append(this.rolodexInfo.getRemarks());
		// When the msg_sign preference is set, the custom signature is added on a new line.
		if (PrefsStore.getInstance().getBoolean("msg_sign")) {
			sbf.append("\n")
					.append(PrefsStore.getInstance().getString("MsgSignCustom"));
		}

		String txt = sbf.toString();
		// An empty recipient is passed, so only the body is filled in.
		CoreHelper.sendSmsWithBody((Context) getActivity(), "", txt);
	}

	/**
	 * For request 100, result 200 closes the host activity. Result 201 takes the new id from the
	 * "card_id" extra, which then must be present, clears the rows and reloads.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data); 

		switch (requestCode) {
			case 100:
				if (resultCode == 200) {
					getActivity().finish();
					return;
				}
				if (resultCode == 201) {
					infoId = data.getStringExtra("card_id");
					contentLayout.removeAllViews();
					loadData();
				}
				break;
			default:
				break;
		}
	}
}

/*
 * Shows the user's stored business cards in one list that can be ordered by date, ordered by
 * initial letter with a letter sidebar, or switched into a batch mode for selecting several cards
 * to save or delete. The layout is built once in init, and cards load asynchronously from the
 * local repository. Each load replaces the shared card list and calls setListType, which builds a
 * fresh adapter for the list type stored in preferences. A remote sync at startup and EventBus
 * events trigger reloads of the list and of the count shown in the upload bar. Batch actions run
 * one remote request per selected card and count the replies down in a shared counter.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.generator.BCardInfo;
import com.belrebex.core.db.generator.CardRecord;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.core.eventbus.EventRolodex;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.DialogItem;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.letter.LetterSectionIndexer;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.camera.CameraNewActivity;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.rolodex.adapter.BatchCardAdapter;
import com.belrebex.qoffice.biz.rolodex.adapter.DateCardAdapter;
import com.belrebex.qoffice.biz.rolodex.adapter.PinyinCardAdapter;
import com.belrebex.qoffice.biz.rolodex.data.RolodexRemoteService;
import com.belrebex.qoffice.biz.rolodex.data.RolodexRepository;
import com.belrebex.qoffice.biz.rolodex.index.LetterIndex;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.belrebex.qoffice.biz.rolodex.util.CardListCallback;
import com.belrebex.qoffice.biz.rolodex.util.CardUtil;
import com.belrebex.qoffice.biz.rolodex.widget.PinnedHeaderListView;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片列表
 *
 */
public class RolodexMainActivity extends SwipeBackActivity implements AdapterView.OnItemLongClickListener {

    /**
     * Placeholder added beside the list in init and registered as the list's empty view, so it
     * shows when the current adapter has no rows.
     */
    private StandardEmptyView emptyView;
    private RelativeLayout uploadLayout;
    private TextView uploadCountText;
    private ImageView rolodexDot;
    /**
     * One adapter per list type; setListType replaces the matching one each time it runs, so these
     * always point at the adapter built from the latest card list.
     */
    private DateCardAdapter dateAdapter;
    private PinyinCardAdapter pinyinAdapter;
    private BatchCardAdapter batchAdapter;
    private LetterView letterView;
    private ListDialog actionDialog;
    private LetterSectionIndexer letterIndex;
    private PinnedHeaderListView cardList;
    private RolodexRepository cardDao;
    private RolodexRemoteService cardService;
    private TextView selectText;
    private View normalBottomBar;
    private View batchBottomBar;
    private View selectAllView;
    private View deleteView;
    private View saveView;
    /**
     * Card list shared by all three adapters and the letter index; each repository load replaces
     * it wholesale rather than editing it.
     */
    private List<CardRecord> cards;

    /**
     * Request code for the camera scan; onActivityResult matches it to read the "urls" extra.
     */
    private final int scanRequestCode = 91;
    /**
     * Sort menu dialog; its item click handlers dismiss it through this field, so it must be
     * assigned before it is shown.
     */
    private Dialog popupDialog = null;
    private TextView cancelText;
    /**
     * True while list taps should toggle selection in the batch adapter instead of opening card
     * details.
     */
    private boolean batchMode = false;
    /**
     * Preference key holding the last chosen list type; it is read on every load, item click and
     * long-click delete to decide which adapter to use.
     */
    public static final String ROLODEX_LIST_TYPE = "Rolodex_list_type";

    public static final int TYPE_DATE = 0;//按时间顺序
    public static final int TYPE_PINYIN = 1;//按首字母顺序
    public static final int TYPE_Select = 2; //批量管理
    /**
     * Outstanding reply counter for the batch save and delete loops; each reply callback
     * decrements it, and the one that brings it to zero or below hides the progress dialog.
     */
    private volatile int pendingCount = 0;
    /**
     * Kept as a field so its own cancel and confirm listeners can dismiss it.
     */
    private ConfirmDialog deleteConfirmDialog = null;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, RolodexMainActivity.class));
    }

    /**
     * EventBus is registered before the views exist, so onEventMainThread must not fire before
     * init has finished. setBatchMode(true) runs last because it touches views that init looks up,
     * and it leaves the screen in normal browsing mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_rolodex_main);
        initBack();
        init();
        getAllCard();
        setBatchMode(true);
    }

    /**
     * Starts two remote requests. Only the first has a callback: on success it reloads the list on
     * the UI thread. Its errors are ignored, so the locally loaded cards stay on screen. The
     * second request passes a null callback, so this screen never learns its result.
     */
    public void getAllCard() {
        cardService.requestRolodexDetail(1 + "", new DataCallback<String>(this) {
            @Override
            public void onDataSuccess(String data) {
                onSynced(data);
            }

            @Override
            public void onException(int errCode, String error) {

            }

            public void onSynced(String error) {
                reloadCardsOnUiThread();
            }
        });
        AppContext.getInstance().getRolodexService().requestRolodexDetail(2 + "", null);
    }

    /**
     * Creates the card list and looks up the service and repository, then starts the first
     * asynchronous load. After that it looks up the views and wires their listeners. The load
     * callback applies the stored list type through setListType, which needs the views found
     * below.
     */
    public void init() {
        cards = new ArrayList<>();
        cardService = AppContext.getInstance().getRolodexService();
        cardDao = DbManager.getInstance().getRolodexRepository();
        cardDao.loadAllRolodexAsync(new DataListener<List<CardRecord>>() {
            @Override
            public void onDataReceived(List<CardRecord> data) {
                applyCards(data);
            }

            public void applyCards(List<CardRecord> cardRecords) {
                cards = cardRecords;
                int type = PrefsStore.getInstance().getInt(ROLODEX_LIST_TYPE);
                setListType(type);
            }

            @Override
            public void onException(int errCode, String error) {
            }
        });


        selectText = (TextView) findViewById(R.id.selecttext);

        uploadLayout = (RelativeLayout) findViewById(com.belrebex.base.R.id.list_layout);
        uploadLayout.setOnClickListener(this);
        uploadCountText = (TextView) findViewById(R.id.tv_list);
        rolodexDot = (ImageView) findViewById(R.id.rolodex_dot);
        cardList = (PinnedHeaderListView) findViewById(R.id.card_list);
        // The empty view fills the list's parent but keeps 56dp clear at the bottom for the bottom
        // bars; updateUpLoadCount later swaps these params when the upload bar appears or
        // disappears.
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relParams.bottomMargin = DensityUtil.dip2px(this, 56);

        cardList.setOnItemLongClickListener(this);
        emptyView = new StandardEmptyView(this);
        emptyView.setLayoutParams(relParams);
        emptyView.setImageRes(R.drawable.rolodex_empty);
        selectText.setVisibility(View.GONE);
        emptyView.setMainButtonVisibility(View.GONE);
        emptyView.setHelpButtonLyVisibility(View.GONE);
        emptyView.setTitle(com.belrebex.base.R.string.scan);
        emptyView.setSubTitle(com.belrebex.base.R.string.rolodex_empty_subtitle);
        emptyView.setVisibility(View.GONE);
        emptyView.setLayoutParams(relParams);
        ((ViewGroup) cardList.getParent()).addView(emptyView);
        cardList.setEmptyView(emptyView);

        //批量管理
        normalBottomBar = findViewById(R.id.buttom_a);
        batchBottomBar = findViewById(R.id.buttom_b);
        normalBottomBar.setVisibility(View.VISIBLE);
        batchBottomBar.setVisibility(View.GONE);

        selectAllView = findViewById(R.id.select_all);
        deleteView = findViewById(R.id.delete_text);
        saveView = findViewById(R.id.save_text);
        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        cancelText = (TextView) findViewById(R.id.celect_cancel);
        cancelText.setVisibility(View.GONE);
        cancelText.setOnClickListener(this);

        letterView = (LetterView) findViewById(R.id.citys_bladeview);

        findViewById(com.belrebex.base.R.id.img_search).setOnClickListener(this);
        findViewById(R.id.changeListSort).setOnClickListener(this);
        findViewById(R.id.rela_rolodex_import_photos).setOnClickListener(this);
        findViewById(R.id.rela_rolodex_camera_scanning).setOnClickListener(this);
        findViewById(R.id.rela_rolodex_manual_input).setOnClickListener(this);
        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // In batch mode a tap only flips the row's selection. Otherwise the stored type
                // chooses which adapter resolves the row into a card. Any stored value other than
                // TYPE_DATE, including TYPE_Select, reads from the pinyin adapter.
                if (batchMode) {
                    if (batchAdapter != null) {
                        batchAdapter.toggleSelected(position);
                    }
                } else {
                    if (PrefsStore.getInstance().getInt(ROLODEX_LIST_TYPE) == TYPE_DATE) {
                        RolodexInfoActivity.startActivity(RolodexMainActivity.this, dateAdapter.getCard(position));
                    } else {
                        RolodexInfoActivity.startActivity(RolodexMainActivity.this, pinyinAdapter.getCard(position));
                    }
                }
            }
        });
        // Shows or hides the upload bar from the locally stored count, independent of the card
        // load above.
        updateUpLoadCount();
    }

    /**
     * 重新加载名片信息
     */
    private void reloadCards() {
        try {
            cardDao.loadAllRolodexAsync(new DataListener<List<CardRecord>>() {
                @Override
                public void onDataReceived(List<CardRecord> data) {
                    applyCards(data);
                }

                public void applyCards(List<CardRecord> cardRecords) {
                    int position = cardList.getFirstVisiblePosition();
                    cards = cardRecords;
                    int type = PrefsStore.getInstance().getInt(ROLODEX_LIST_TYPE);
                    setListType(type);
                    cardList.setSelection(position);
                }

                @Override
                public void onException(int errCode, String error) {
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Remote callbacks may arrive off the main thread, and reloadCards touches views, so those
     * callbacks route through here.
     */
    private void reloadCardsOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reloadCards();
            }
        });
    }

    /**
     * EventBus delivers these events on the main thread. Type 0 refreshes both the card list and
     * the upload count, type 1 only the list, type 2 only the count, and any other type is
     * ignored.
     */
    public void onEventMainThread(EventRolodex eventRolodex) {
        switch (eventRolodex.getType()) {
            case 0:
                reloadCards();
                updateUpLoadCount();
                break;
            case 1:
                reloadCards();
                break;
            case 2:
                updateUpLoadCount();
                break;
            default:
                break;
        }
    }

    /**
     * The batch type is never saved as the starting type: a stored TYPE_Select is rewritten to
     * TYPE_DATE before the screen closes. Unregistering here pairs with the register call in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        int type = PrefsStore.getInstance().getInt(ROLODEX_LIST_TYPE);
        if (type == TYPE_Select) {
            type = TYPE_DATE;
        }
        PrefsStore.getInstance().putIntNow(ROLODEX_LIST_TYPE, type);
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Rebuilds the list for one of the three types from the current cards. Date and pinyin both
     * call setBatchMode(true), which restores the normal bottom bar and clears batchMode. Any
     * other value leaves the current adapter and UI untouched. The caller decides whether the type
     * is saved to preferences; this method never writes it.
     */
    public void setListType(int listType) {
        switch (listType) {
            case TYPE_DATE:
                setBatchMode(true);
                selectText.setVisibility(View.GONE);
                dateAdapter = new DateCardAdapter(this, cards, new CardListCallback(this));
                cardList.setAdapter(dateAdapter);
                letterView.setVisibility(View.GONE);
                break;
            case TYPE_PINYIN: {
                setBatchMode(true);
                pinyinAdapter = new PinyinCardAdapter(this, cards, new CardListCallback(this));
                letterView.setVisibility(View.VISIBLE);
                cardList.setAdapter(pinyinAdapter);
                // The pinyin adapter also acts as the scroll listener, which the pinned header
                // list needs to update its header while scrolling.
                cardList.setOnScrollListener(pinyinAdapter);
                // The letter index is rebuilt from the same card list the adapter shows, so
                // section positions match adapter rows.
                letterIndex = new LetterIndex(cards);
                letterView.setLetterIndex(letterIndex);
                letterView.bindListView(cardList, null);
                letterView.setOnTouchingLetterChangedListener(
                        new LetterView.OnTouchingLetterChangedListener() {
                            @Override
                            public void onTouchingLetterChanged(String s) {
                                // A touched letter is mapped to a section, then to that section's
                                // first row. A negative result at either step means no card starts
                                // with that letter, and the list is not moved. Header views sit
                                // before adapter rows, so their count is added. For example,
                                // section start 5 with one header selects list row 6.
                                if (pinyinAdapter != null) {
                                    int section = letterIndex.getSectionForLetter(s);
                                    int sIndex = -1;
                                    if (section >= 0) {
                                        sIndex = letterIndex.getPositionForSection(section);
                                    }
                                    if (sIndex >= 0) {
                                        cardList.setSelection(sIndex + cardList.getHeaderViewsCount());
                                        selectText.setVisibility(View.VISIBLE);
                                        selectText.setText(s);
                                    }
                                }
                            }
                        });
                // When the finger lifts, the big letter overlay is hidden and cleared.
                letterView.setOnTouchingLetterFinishListener(new LetterView.OnTouchingLetterFinishListener() {
                    @Override
                    public void onTouchingLetterFinish() {
                        selectText.setVisibility(View.GONE);
                        selectText.setText("");
                    }
                });
                break;
            }
            //批量管理
            case TYPE_Select: {
                setBatchMode(false);
                selectText.setVisibility(View.GONE);
                batchAdapter = new BatchCardAdapter(this, cards);
                batchAdapter.clearSelected();
                cardList.setAdapter(batchAdapter);
                letterView.setVisibility(View.GONE);
                batchMode = true;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Counts locally stored card images asynchronously. With at least one, the upload bar shows
     * the formatted count, and the dot shows only while some of them are still uploading. The
     * empty view is then pushed down 43dp so the bar does not cover it. With none, the bar is
     * hidden and the empty view keeps only the 56dp bottom margin.
     */
    public void updateUpLoadCount() {
        cardDao.loadAllBCardsAsync(new DataListener<List<BCardInfo>>() {
            @Override
            public void onDataReceived(List<BCardInfo> data) {
                applyBCards(data);
            }

            public void applyBCards(List<BCardInfo> list) {
                final int count = list.size();
                if (count > 0) {
                    uploadLayout.setVisibility(View.VISIBLE);
                    uploadCountText.setText(getString(com.belrebex.base.R.string.card_identified_count, count));
                    if (cardDao.hasUploadingBCards()) {
                        rolodexDot.setVisibility(View.VISIBLE);
                    } else {
                        rolodexDot.setVisibility(View.GONE);
                    }
                    RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    relParams.bottomMargin = DensityUtil.dip2px(RolodexMainActivity.this, 56);
                    relParams.topMargin = DensityUtil.dip2px(RolodexMainActivity.this, 43);
                    cardList.getEmptyView().setLayoutParams(relParams);
                    cardList.getEmptyView().requestLayout();
                } else {
                    uploadLayout.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    relParams.bottomMargin = DensityUtil.dip2px(RolodexMainActivity.this, 56);
                    cardList.getEmptyView().setLayoutParams(relParams);
                    cardList.getEmptyView().requestLayout();
                }
            }

            @Override
            public void onException(int errCode, String error) {
            }
        });
    }

    /**
     * Results other than RESULT_OK are ignored. Both the camera scan (request 91) and the picture
     * selector (request 10001, set in onClick) hand their image paths to the upload list screen.
     * They differ only in the extra that carries the paths: a serializable list under "urls" or a
     * string array under "bitmapUrls". Empty or missing path lists start nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case scanRequestCode:
                List<String> urllist = (ArrayList<String>) data.getSerializableExtra("urls");
                if (urllist != null && urllist.size() > 0) {
                    uploadPictures(urllist.toArray(new String[urllist.size()]));
                }
                break;
            case 10001:
                MobclickAgent.onEvent(this, "namecard_pictureupload_upload");
                String[] bUrls = data.getStringArrayExtra("bitmapUrls");
                if (bUrls != null && bUrls.length > 0) uploadPictures(bUrls);
                break;
            default:
                break;
        }

    }

    private void uploadPictures(String[] images) {
        ActUploadList.startActivity(this, images);
    }

    /**
     * Builds the sort menu from the stored type. Batch management always comes first, then the
     * opposite ordering of the current one, then cancel. For example, a stored TYPE_DATE offers
     * batch, letter order and cancel. A stored value that is neither date nor pinyin offers only
     * batch and cancel.
     */
    private void showSortMenu() {
        int type = PrefsStore.getInstance().getInt(ROLODEX_LIST_TYPE);
        List<DialogItem> items = new ArrayList<DialogItem>();
        items.add(new DialogItem() {
            @Override
            public void onClick() {
                EventLogger.logEvent(4320);
                MobclickAgent.onEvent(RolodexMainActivity.this, "namecard_list_more_batch_click");
                // The batch type is applied without saving it, so the stored type stays date or
                // pinyin, and item clicks and long-click deletes keep reading that value.
                setListType(TYPE_Select);
                popupDialog.dismiss();
            }

            @Override
            public String getShowText() {
                return getString(com.belrebex.base.R.string.card_list_batch);
            }
        });

        if (type == TYPE_DATE) {
            items.add(new DialogItem() {

                @Override
                public void onClick() {
                    MobclickAgent.onEvent(RolodexMainActivity.this, "namecardlist_alphabetsequence_click");
                    // The type is saved before the list is rebuilt so that setListType and later
                    // reads of the preference agree.
                    PrefsStore.getInstance().putIntNow(ROLODEX_LIST_TYPE, TYPE_PINYIN);
                    setListType(TYPE_PINYIN);
                    popupDialog.dismiss();
                }

                @Override
                public String getShowText() {
                    return getString(com.belrebex.base.R.string.card_list_sort_pinyin);
                }
            });
        } else if (TYPE_PINYIN==type) {
            items.add(new DialogItem() {
                @Override
                public void onClick() {
                    MobclickAgent.onEvent(RolodexMainActivity.this, "namecardlist_chronologicalorder_click");
                    PrefsStore.getInstance().putIntNow(ROLODEX_LIST_TYPE, TYPE_DATE);
                    setListType(TYPE_DATE);
                    popupDialog.dismiss();
                }

                @Override
                public String getShowText() {
                    return getString(com.belrebex.base.R.string.card_list_sort_date);
                }
            });
        }
        items.add(new DialogItem() {

            @Override
            public void onClick() {
                popupDialog.dismiss();
            }

            @Override
            public String getShowText() {
                return getString(com.belrebex.base.R.string.cancel);
            }
        });
        popupDialog = new ListDialog(this, items, true);
        popupDialog.show();
    }

    /**
     * The flag is inverted: true restores normal browsing and false enters batch mode. Normal mode
     * re-enables long-click delete, shows search and sort, and re-checks the upload count, which
     * may show the upload bar again. Batch mode removes the long-click listener, so
     * onItemLongClick cannot run while rows are being selected, and hides the upload bar, search
     * and sort.
     */
    private void setBatchMode(boolean mode) {
        if (mode) {
            batchMode = false;
            cardList.setOnItemLongClickListener(this);
            normalBottomBar.setVisibility(View.VISIBLE);
            batchBottomBar.setVisibility(View.GONE);
            findViewById(com.belrebex.base.R.id.img_search).setVisibility(View.VISIBLE);
            findViewById(R.id.changeListSort).setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.GONE);
            updateUpLoadCount();
        } else {
            batchMode = true;
            cardList.setOnItemLongClickListener(null);
            uploadLayout.setVisibility(View.GONE);
            normalBottomBar.setVisibility(View.GONE);
            batchBottomBar.setVisibility(View.VISIBLE);
            findViewById(com.belrebex.base.R.id.img_search).setVisibility(View.GONE);
            findViewById(R.id.changeListSort).setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler for every clickable view registered in init. The save and delete paths can
     * return early, and then super.onClick is skipped; every other path falls through to it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.belrebex.base.R.id.list_layout:
                ActUploadList.startActivity(RolodexMainActivity.this);
                break;
            case com.belrebex.base.R.id.img_search:
                SearchActivity.startActivity(this, 8, "");
                break;
            case R.id.changeListSort:
                MobclickAgent.onEvent(this, "namecardlist_rank_click");
                showSortMenu();
                break;
            case R.id.rela_rolodex_import_photos:
                EventLogger.logEvent(422);
                MobclickAgent.onEvent(this, "namecard_list_pictureupload");
                MultiPictureSelectorActivity.startActivityForRolodex(this, 0, 10001, 9, false);
                break;
            case R.id.rela_rolodex_camera_scanning:
                EventLogger.logEvent(423);
                MobclickAgent.onEvent(this, "namecard_list_scan");
                CameraNewActivity.startActivity(this, scanRequestCode);
                break;
            case R.id.rela_rolodex_manual_input:
                EventLogger.logEvent(424);
                MobclickAgent.onEvent(this, "namecard_list_input");
                ActCardEditActivity.startActivityAni(this);
                break;
            case R.id.celect_cancel:
                // Leaving batch mode always lands on the date list and saves that type, even if
                // the list was sorted by letter before batch mode was entered.
                batchMode = false;
                PrefsStore.getInstance().putIntNow(ROLODEX_LIST_TYPE, TYPE_DATE);
                setListType(TYPE_DATE);
                break;
            case R.id.select_all:
                batchAdapter.selectAll();
                break;
            // Saves each selected card through the remote service. The counter is set to the
            // number selected, and each reply decrements it. The reply that reaches zero hides the
            // progress dialog and shows success or failure for that reply only. For example, with
            // three cards the toast reflects whichever reply arrives third. A null entry stops the
            // loop with an error toast, and requests already sent still complete.
            case R.id.save_text:
                if (batchAdapter != null) {
                    final List<CardRecord> cards = batchAdapter.getSelectedCards();
                    if (cards != null && cards.size() > 0) {
                        showProgressDialog();
                        pendingCount = cards.size();
                        for (int i = 0; i < cards.size(); i++) {
                            CardRecord record = cards.get(i);
                            if (record == null) {
                                ToastUtils.show(this, getString(com.belrebex.base.R.string
                                        .RET_ERROR));
                                return;
                            }
                            CloudContactVo contactVo = new CloudContactVo();
                            contactVo.name = record.getName();
                            String contactName = record.getName();
                            // The card's stored content is parsed once per kind number 1 to 6 into
                            // the six lists the save call takes, in the order of its parameters.
                            ArrayList<RolodexItemVo> phoneList = CardUtil
                                    .parseItems(this, 1, record.getContent());
                            ArrayList<RolodexItemVo> emailList = CardUtil
                                    .parseItems(this, 2, record.getContent());
                            ArrayList<RolodexItemVo> addressList = CardUtil
                                    .parseItems(this, 3, record.getContent());
                            ArrayList<RolodexItemVo> urlList = CardUtil.parseItems(
                                    this, 4, record.getContent());
                            ArrayList<RolodexItemVo> companyList = CardUtil
                                    .parseItems(this, 5, record.getContent());
                            ArrayList<RolodexItemVo> departmentList = CardUtil
                                    .parseItems(this, 6, record.getContent());
                            String remark = record.getRemark();
                            cardService.saveRolodexItems(
                                    this, contactName, phoneList, emailList,
                                    addressList, urlList, companyList,
                                    departmentList, remark, new DataCallback<Boolean>(this) {
                                        @Override
                                        protected void onDataSuccess(Boolean data) {
                                            onSaveResult(data);
                                        }

                                        protected void onSaveResult(boolean result) {
                                            pendingCount--;
                                            if (pendingCount <= 0) {
                                                hideProgressDialog();
                                                if (result)
                                                    ToastUtils.show(RolodexMainActivity.this, getString(com.belrebex.base.R.string
                                                            .save_success));
                                                else
                                                    ToastUtils.show(RolodexMainActivity.this, getString(com.belrebex.base.R.string
                                                            .save_failed));
                                            }
                                        }
                                    });
                        }
                    }
                }
                break;
            // An empty selection only shows a toast. Otherwise deletion waits for the confirm
            // dialog, and the selected list is captured now so the confirm handler deletes exactly
            // these cards.
            case R.id.delete_text:
                if (batchAdapter != null) {
                    final List<CardRecord> cards = batchAdapter.getSelectedCards();
                    if (cards == null || cards.size() == 0) {
                        ToastUtils.show(this, getString(com.belrebex.base.R.string
                                .no_choice));
                        return;
                    } else {
                        deleteConfirmDialog = new ConfirmDialog(this);
                        deleteConfirmDialog.setMessage(getString(com.belrebex.base.R.string.del_card));
                        deleteConfirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface arg0) {
                                deleteConfirmDialog.dismiss();
                            }
                        });
                        deleteConfirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

                            @Override
                            public void onConfirm() {
                                deleteConfirmDialog.dismiss();
                                deleteCards(cards);
                            }
                        });
                        deleteConfirmDialog.show();

                    }
                }
                break;
            default:
                break;
        }

        super.onClick(v);
    }

    /**
     * Sends one request per non-null selected card, keyed by its card id, and counts replies down
     * from the list size. A successful reply removes that card from the local repository. A failed
     * reply shows a toast and leaves the card in place. The selection clear, success toast and
     * reload run only when the reply that brings the count to zero is a success.
     */
    private void deleteCards(List<CardRecord> cards) {
        showProgressDialog();
        pendingCount = cards.size();
        for (int i = 0; i < cards.size(); i++) {
            final CardRecord record = cards.get(i);
            if (record != null) {
                cardService.requestBCardDetail(record.getCardId(), new DataCallback<String>(this) {
                    @Override
                    public void onDataSuccess(String data) {
                        onDeleteSuccess(data);
                    }

                    @Override
                    public void onException(int errCode, String error) {
                        ToastUtils.show(RolodexMainActivity.this, getString(com.belrebex.base.R.string.delete_failure));
                        pendingCount--;
                        if (pendingCount <=0){
                            hideProgressDialog();
                        }
                    }

                    public void onDeleteSuccess(String error) {
                        pendingCount--;
                        cardDao.deleteRolodex(record);
                        if (pendingCount <= 0) {
                            hideProgressDialog();
                            ToastUtils.show(RolodexMainActivity.this, getString(com.belrebex.base.R.string.delete_success));
                            batchAdapter.clearSelected();
                            reloadCardsOnUiThread();
                        }
                    }
                });
            }
        }
    }

    /**
     * Offers a single delete action for the pressed row. The row is resolved through the adapter
     * of the stored type, and any other stored type gives no card, so nothing is sent. On success
     * the dialog closes, the local record is removed and the list reloads. On failure only the
     * dialog and a toast are shown. Returning true consumes the long press, so the row's click
     * handler does not also run.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        DialogItem deleteItem = new DialogItem() {

            @Override
            public void onClick() {
                MobclickAgent.onEvent(RolodexMainActivity.this, "namecard_list_carddelete");
                int type = PrefsStore.getInstance().getInt(ROLODEX_LIST_TYPE);
                final CardRecord card;
                switch (type) {
                    case TYPE_DATE:
                        card = dateAdapter.getCard(position);
                        break;
                    case TYPE_PINYIN:
                        card = pinyinAdapter.getCard(position);
                        break;
                    default:
                        card = null;
                        break;
                }

                if (card != null) {
                    cardService.requestBCardDetail(card.getCardId(), new DataCallback<String>(RolodexMainActivity.this) {
                        @Override
                        public void onDataSuccess(String data) {
                            onDeleteDone(data);
                        }

                        @Override
                        public void onException(int errCode, String error) {
                            actionDialog.dismiss();
                            ToastUtils.show(RolodexMainActivity.this, getString(com.belrebex.base.R.string.delete_failure));
                        }

                        public void onDeleteDone(String error) {
                            actionDialog.dismiss();
                            ToastUtils.show(RolodexMainActivity.this, getString(com.belrebex.base.R.string
                                    .delete_success));
                            cardDao.deleteRolodex(card);
                            reloadCardsOnUiThread();
                        }
                    });
                }
            }

            @Override
            public String getShowText() {
                return getString(com.belrebex.base.R.string.delete);
            }
        };
        ArrayList<DialogItem> items = new ArrayList<>();
        items.add(deleteItem);
        actionDialog = new ListDialog(this, items, true);
        actionDialog.show();
        return true;
    }
}

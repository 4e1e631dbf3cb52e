/*
 * Lists a conversation's image messages grouped by time: one group for the current week, then one
 * per calendar month. loadData picks the group or single-chat message store by the "type" extra,
 * queries messages of type 2, and runs groupByTime. groupByTime fills sections with the groups and
 * pictures with each message's PictureVo, its URL taken from the message content. Both lists go to
 * PictureGroupAdapter, and an empty-state view shows when there are no sections.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.widget.emptyview.CommonEmptyView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.im.adapter.PictureGroupAdapter;
import com.belrebex.qoffice.biz.im.data.PictureGroup;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ChatPictureManagerActivity extends SwipeBackActivity {
    /**
     * Values of the "type" extra; any value other than GROUP_CHAT_PHOTO, including a missing
     * extra, reads from the single-chat store.
     */
    public static final int SINGLE_CHAT_PHOTO = 1;
    public static final int GROUP_CHAT_PHOTO = 2;
    private ListView listView;
    private Calendar calendar;
    private String conversationId;
    private List<MessageVo> messages;
    private PictureGroupAdapter adapter;
    private ArrayList<PictureGroup> sections;
    private ArrayList<PictureVo> pictures = new ArrayList<>();
    private CommonEmptyView emptyView;
    private int chatType;
    /**
     * The starting values year 0 and month 13 can never match a real date, so the first message
     * outside this week always opens a new month group.
     */
    private int year = 0;
    private int month = 13;


    public static void startActivity(Context context, String cid, int type) {
        Intent intent = new Intent(context, ChatPictureManagerActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_manager);
        conversationId = getIntent().getStringExtra("cid");
        chatType = getIntent().getIntExtra("type", SINGLE_CHAT_PHOTO);
        initBack();
        initViews();
        loadData();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_pic_manager);
        emptyView = (CommonEmptyView) findViewById(R.id.no_pic_emptyview);
        emptyView.setTipsTitle(com.belrebex.base.R.string.group_pic_empty_tip);
        emptyView.setTipsDesc(com.belrebex.base.R.string.group_pic_empty_sub_tip);
        emptyView.setTipsIcon(com.belrebex.base.R.string.icon_font_tupian);
    }

    private void loadData() {
        calendar = Calendar.getInstance();
        // 2: image messages
        if (chatType == GROUP_CHAT_PHOTO) {
            messages = DbManager.getInstance().getGroupMessageManager().queryMessagesByType(conversationId, 2);
        } else {
            messages = DbManager.getInstance().getSingleMessageManager().queryMessagesByType(conversationId, 2);
        }
        // A null query result becomes an empty list, so groupByTime and the adapter can run
        // unchanged and the empty view is shown.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        groupByTime();
        adapter = new PictureGroupAdapter(this, sections, pictures);
        listView.setAdapter(adapter);
        // Scrolls to the last section, which is the this-week group whenever it has messages,
        // because it is appended after the month groups.
        listView.setSelection(sections.size() - 1);
        listView.setEmptyView(emptyView);
    }


    private void groupByTime() {
        sections = new ArrayList<>();
        PictureGroup thisWeek = new PictureGroup();
        thisWeek.setTitle(getResources().getString(com.belrebex.base.R.string.this_week));
        PictureGroup group = new PictureGroup();
        // Messages sent after the start of the current week, as computed by
        // TimeUtils.getWeekStart, go to the this-week group; all others are bucketed by month.
        Date nowDate = TimeUtils.getWeekStart(new Date());
        for (MessageVo messageVo : messages) {
            Date date = new Date(messageVo.getSendTime());
            calendar.setTime(date);
            int tempMonth = calendar.get(Calendar.MONTH);
            int tempYear = calendar.get(Calendar.YEAR);
            // 这一周
            if (nowDate.before(date)) {
                // Inserting at index 0 reverses the order within the group compared with the query
                // order.
                thisWeek.getMessages().add(0, messageVo);
            }// 这个月
            else if (tempMonth == month && tempYear == year) {
                group.getMessages().add(0, messageVo);
            } else {
                group = new PictureGroup();
                // Calendar.MONTH is zero-based, so the title adds 1; a message from March has
                // tempMonth 2 and is titled with month 3.
                group.setTitle(String.format(getResources().getString(com.belrebex.base.R.string.picture_title_time),
                        tempYear, tempMonth + 1));
                group.getMessages().add(messageVo);
                sections.add(0, group);
                // Date.getMonth is zero-based and getYear counts from 1900, so these values match
                // the Calendar values compared above.
                month = date.getMonth();
                year = date.getYear() + 1900;
            }
        }

        if (thisWeek.getMessages().size() != 0) {
            sections.add(thisWeek);
        }

        for (MessageVo messageVo : messages) {
            // The cast relies on the type-2 query returning only ImageMessageVo instances.
            // Messages without a picture add nothing to the flat list.
            ImageMessageVo imageMessageVo = (ImageMessageVo) messageVo;
            if (imageMessageVo.picture != null) {
                imageMessageVo.picture.setUrl(messageVo.content);
                pictures.add(imageMessageVo.picture);
            }
        }
        // Reversed so the flat picture list runs opposite to the query order.
        Collections.reverse(pictures);
    }
}

/*
 * Shows one custom smile image full-screen from the Parcelable passed through startActivity and
 * offers a long-press menu for adding it to the user's own smiles or forwarding it to a chat.
 * onCreate closes the screen when the picture or its URL is missing, otherwise loads the image,
 * preferring a local file. A long press calls showMenu, which builds the labels once and opens a
 * ListDialog whose clicks go through onMenuItemClick to handleMenuAction. The isSecurity flag,
 * read from the same intent, both lays a ChatBgView over the root and keeps the send-to-chat entry
 * out of the menu.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.db.DbManager;
import com.belrebex.core.db.entity.CustomSmileEntity;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.customsmile.IconDetail;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.im.model.CustomSmileVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.uban.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面发送图片和表情，点击图片进入大图展示，预览
 */

public class SmileDetailActivity extends SwipeBackActivity {

    /**
     * Created on the first showMenu that has items and then reused, so its item-click listener is
     * set only once.
     */
    ListDialog optionsDialog;
    /**
     * Labels built on the first showMenu call and kept for later ones; handleMenuAction tells
     * entries apart by comparing a label with the same string resource.
     */
    List<String> menuItems;
    CustomSmileVo customSmile;

    boolean isSecurity;

    /**
     * The extra keys "picture" and "isSecurity" must match the ones read back in onCreate.
     */
    public static void startActivity(Context context, CustomSmileVo picture, boolean isSecurity) {
        Intent intent = new Intent(context, SmileDetailActivity.class);
        intent.putExtra("picture", picture);
        intent.putExtra("isSecurity", isSecurity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customsmileimage_detail);
        initBack();
        customSmile = getIntent().getParcelableExtra("picture");
        // With no picture or no URL there is nothing to show, so the screen closes before any view
        // is set up and isSecurity keeps its default false.
        if (customSmile == null || TextUtils.isEmpty(customSmile.getUrl())) {
            finish();
        } else {
            isSecurity = getIntent().getBooleanExtra("isSecurity", false);
            SimpleDraweeView imageView = (SimpleDraweeView) findViewById(R.id.show_album_image);
            String url = customSmile.getUrl();
            // Prefer the local copy when it still exists on disk
            CoreHelper.showImage(TextUtils.isEmpty(customSmile.getPath()) || !new File(customSmile.getPath()).exists() ? url : "file://" + customSmile.getPath(), customSmile.isGif(), imageView, true);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View arg0) {
                    showMenu();
                    return false;
                }
            });

            // In security mode the ChatBgView is added on top of the image root; showMenu also
            // drops the send entry in this mode.
            if (isSecurity) {
                ViewGroup viewGroup = (ViewGroup) findViewById(R.id.show_image_root);
                viewGroup.addView(new ChatBgView(this));
            }
        }
    }

    /**
     * The add entry is included only if the manager lacks this icon id at first call, and the send
     * entry only outside security mode; e.g. a security view of an already saved icon gives an
     * empty list, and every long press returns with no dialog.
     */
    private void showMenu() {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            if (!AppContext.getInstance().getCustomSmileManager().containsIcon(customSmile.getIconId())) {
                menuItems.add(getString(com.belrebex.base.R.string.add_to_customsmile));
            }
            if (!isSecurity) {
                menuItems.add(getString(com.belrebex.base.R.string.send_to_chat));
            }
        }
        if (menuItems.size() == 0)
            return;
        if (optionsDialog == null) {
            optionsDialog = new ListDialog(this, menuItems);
            optionsDialog.setOnItemClickListener(this::onMenuItemClick);
        }
        optionsDialog.show();
    }

    /**
     * position indexes menuItems, the same list handed to ListDialog, so both share one order; the
     * dialog is dismissed after the action, including after SelectChatActivity has been started.
     */
    void onMenuItemClick(AdapterView parent, View view, int position, long id) {
        String menuItem = menuItems.get(position);
        handleMenuAction(menuItem);
        optionsDialog.dismiss();
    }

    private void handleMenuAction(String menuItem) {
        if (menuItem.equals(getString(com.belrebex.base.R.string.add_to_customsmile))) {
            List<CustomSmileEntity> items = AppContext.getInstance().getCustomSmileManager().getCustomSmiles();
            // A null list skips the count check. Otherwise the smile is added only when checkCanAdd
            // returns true.
            if (items == null || AppContext.getInstance().getCustomSmileManager().checkCanAdd(this, items.size())) {
                // The stored entry is built from the picture's own height, width, gif flag, icon
                // id and URL.
                IconDetail smileDetail = new IconDetail();
                smileDetail.setHigh(customSmile.getHeight());
                smileDetail.setWidth(customSmile.getWidth());
                smileDetail.setIsGif(customSmile.isGif());
                smileDetail.setIconId(customSmile.getIconId());
                smileDetail.setUrl(customSmile.getUrl());
                // The callback only shows a success toast; onSmileAdded receives the returned data
                // cast to CustomSmileEntity.
                AppContext.getInstance().getCustomSmileManager().addSmile(smileDetail, "", new DataCallback(this) {
                    
                    @Override
                    protected void onDataSuccess(Object data) {
                        onSmileAdded((CustomSmileEntity) data);
                    }

                    protected void onSmileAdded(CustomSmileEntity data) {
                        ToastUtils.show(SmileDetailActivity.this, SmileDetailActivity.this.getString(com.belrebex.base.R.string.add_success));
                    }
                });
            }
        } else if (menuItem.equals(getString(com.belrebex.base.R.string.send_to_chat))) {
            // The forward message carries type 30, the smile object and its URL as content, and
            // SelectChatActivity receives it to pick a target chat.
            ForwardMessageVo forwardMessage = new ForwardMessageVo();
            forwardMessage.setType(30);
            forwardMessage.setCustomSmileVo(customSmile);
            forwardMessage.setContent(customSmile.getUrl());
            SelectChatActivity.startActivity(this, forwardMessage);
        }
    }
}

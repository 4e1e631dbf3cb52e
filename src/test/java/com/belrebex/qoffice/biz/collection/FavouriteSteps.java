/*
 * Shared UI steps for favourite tests, driven through Robolectric views and shadows rather than
 * real input. send builds an ImMessage, packs it and pushes it through a peer. openChat finds a
 * conversation row by its title on the message tab and follows into the chat. collect scrolls to
 * the newest matching message, long-presses its bubble and picks the collect entry from the menu
 * dialog. The private bubble and list helpers search a view tree depth first and return the first
 * match in child order, or null.
 */
package com.belrebex.qoffice.biz.collection;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.im.ImPeer;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/**
 * The user's steps for favourites of chat messages: a colleague (a protocol-level peer) sends a
 * message of a kind, the user opens the chat and saves the message from its long-press menu.
 */
public final class FavouriteSteps {

    /**
     * Only static steps; the class is never instantiated.
     */
    private FavouriteSteps() {
    }

    /** Sends a message of that type whose content is content and whose extra data is extra. */
    public static void send(ImPeer peer, String to, String sender, int type, String content, String extra) throws Exception {
        ImMessage message = new ImMessage();
        message.setType(type);
        message.setUserName(sender);
        // The current time as sequence id gives each send a different id, unless two sends fall in
        // the same millisecond.
        message.setSeqId(System.currentTimeMillis());
        message.setMessage(content.getBytes(StandardCharsets.UTF_8));
        // Extra data is optional; null leaves the field unset.
        if (extra != null) {
            message.setExtdata(extra.getBytes(StandardCharsets.UTF_8));
        }
        peer.send(to, 1, MessagePacker.pack(message), false);
    }

    /** From the message tab: the chat with that colleague. */
    public static Activity openChat(Activity main, String name) throws InterruptedException {
        main.findViewById(R.id.tab_message).performClick();
        TestHost.idle(1000);
        ListView list = (ListView) main.findViewById(android.R.id.list);
        // Only rows currently laid out are children, so a conversation scrolled off screen is not
        // found. The adapter position is the child index plus the first visible position: child 2
        // with first visible 5 clicks item 7.
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.conversation_item_name);
            // contentEquals compares with the CharSequence text directly; a row without a title
            // view is skipped.
            if (title != null && name.contentEquals(((android.widget.TextView) title).getText())) {
                shadowOf(list).performItemClick(i + list.getFirstVisiblePosition());
                Activity chat = TestHost.follow(main, 3000);
                TestHost.idle(1000);
                return chat;
            }
        }
        // The failure message carries every text on the main screen, to show which conversations
        // were listed.
        throw new AssertionError("no chat with " + name + ":\n" + TestHost.texts(main));
    }

    /** Saves the chat's message whose content is content (long press, "Collect"). */
    static void collect(Activity chat, String content) throws InterruptedException {
        ListView list = (ListView) ((ViewGroup) chat.findViewById(R.id.chat_list)).findViewById(android.R.id.list);
        // Walks from the last adapter item back, so when a content appears more than once the
        // newest message wins.
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MessageVo && content.equals(((MessageVo) item).content)) {
                // setSelection scrolls the item into view so that its bubble exists as a child
                // view; the idle lets the list lay out before the search.
                list.setSelection(i);
                TestHost.idle(200);
                View bubble = bubble(list, item);
                if (bubble == null) {
                    throw new AssertionError("message " + content + " not shown");
                }
                bubble.performLongClick();
                TestHost.idle(300);
                // The menu entry is matched by the collect string resource, not by a fixed label.
                pick(ShadowDialog.getLatestDialog(), chat.getString(com.belrebex.base.R.string.chat_collect));
                TestHost.idle(1500);
                return;
            }
        }
        throw new AssertionError("no message " + content + " in the chat");
    }

    /** The message's bubble: the view tagged with it that takes long presses (not the avatar). */
    private static View bubble(View root, Object message) {
        // Identity comparison: the bubble carries the very item object as its tag. The avatar
        // check keeps a tagged, long-clickable avatar from being taken for the bubble.
        if (root.getTag() == message && root.isLongClickable() && !(root instanceof AvatarImageView)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = bubble(((ViewGroup) root).getChildAt(i), message);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void pick(Dialog dialog, String entry) {
        // The menu entries are read from the first ListView in the dialog's window.
        ListView list = list(dialog.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are compared by their string form, so the adapter may hold plain strings or
            // objects whose toString is the label.
            if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no " + entry + " in the menu");
    }

    /**
     * Depth first: returns the root if it is a ListView, else the first ListView among the
     * children in order, or null.
     */
    private static ListView list(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.MessagePacker;
import com.belrebex.protocol.msgstruct.ImMessage;
import com.belrebex.stubserver.Store;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Server replacement for the organisation's announcements (the notice board's publishing side):
 * the announcements of stubserver/announcements.json, published when the server starts, reach
 * every person of the organisation as cards in the announcement chat (chat 10108): single-chat
 * messages of type 1 holding an ImMessage of type 18 (MessageVo.TYPE_SIGN) whose text is the
 * title and whose extdata is the card (AssistantVo JSON: title, content, action, from, appId).
 * They wait among the person's unread messages for the offline-message call.
 */
public final class AnnouncementFeed {

    static final String SEED = "/stubserver/announcements.json";
    static final String CHAT = "10108";
    static final int TYPE_CARD = 18;

    private static final class Seed {
        String name = "";
        String appId = "";
        List<Announcement> announcements = new ArrayList<>();
    }

    private static final class Announcement {
        String title;
        String content;
        String action;
        String from;
    }

    private AnnouncementFeed() {
    }

    /** Publishes the seeded announcements to the people of the store's organisation. */
    public static void publish(Store store, ImState im) {
        Seed seed = Seeds.load(SEED, Seed.class);
        for (Announcement announcement : seed.announcements) {
            JsonObject card = new JsonObject();
            card.addProperty("title", announcement.title);
            card.addProperty("content", announcement.content);
            card.addProperty("action", announcement.action);
            card.addProperty("from", announcement.from);
            card.addProperty("appId", seed.appId);
            ImMessage message = new ImMessage();
            message.setType(TYPE_CARD);
            message.setUserName(seed.name);
            message.setMessage(announcement.title.getBytes(StandardCharsets.UTF_8));
            message.setExtdata(card.toString().getBytes(StandardCharsets.UTF_8));
            byte[] body = MessagePacker.pack(message);
            for (Store.User user : store.usersOf(store.org.id)) {
                im.addSingle(CHAT, user.cyUid, ImState.TYPE_NORMAL, body, false, false);
            }
        }
    }
}

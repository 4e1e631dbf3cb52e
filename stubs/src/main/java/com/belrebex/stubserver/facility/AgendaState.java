package com.belrebex.stubserver.facility;

import com.belrebex.protocol.remindstruct.ContentDetail;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server replacement: the agenda (workbench) that WorkBench shows and that the personal and team
 * reminders, team schedules and meeting invitations put their items in: per item its content as
 * the workbench lists it (ContentDetail) and, for each user who sees it, whether the user read it,
 * whether it changed since, and whether it was cancelled or refused for the user. Also the data
 * seeded from stubserver/agenda.json: the holidays and the organisation's meeting rooms.
 */
public final class AgendaState {

    public static final String DEFAULT_SEED = "/stubserver/agenda.json";

    /** The workbench types (ContentDetail.workBentchType) of the items. */
    static final int TYPE_PERSONAL = 1;
    static final int TYPE_NOTICE = 2;
    static final int TYPE_MEETING = 3;
    static final int TYPE_MATTER = 5;
    static final int TYPE_HOLIDAY = 6;
    static final int TYPE_TEAM_SCHEDULE = 7;

    /** Cancel statuses of an item for a user. */
    static final int CANCELLED = 1;
    static final int REFUSED = 2;

    /** A holiday of every year, on its month (1-12) and day. */
    static final class Holiday {
        long id;
        String name;
        int month;
        int day;
        String desc;
    }

    /** A meeting room as seeded. */
    static final class Room {
        long id;
        String name;
        String location;
        int holdCounts;
        String equipments;
        String remark;
    }

    static final class Seed {
        List<Holiday> holidays = new ArrayList<>();
        List<Room> rooms = new ArrayList<>();
    }

    /** What a user has done with an item. */
    static final class Seen {
        int read;
        int updated;
        int cancel;
    }

    /** An item of the agenda; repeating ones the app expands itself. */
    static final class Item {
        final int type;
        final long bid;
        ContentDetail content;
        boolean repeating;
        final Map<String, Seen> viewers = new LinkedHashMap<>();

        Item(int type, long bid) {
            this.type = type;
            this.bid = bid;
        }

        /** The time the item is listed under: the start of a meeting or team schedule, else the reminder. */
        long listTime() {
            return type == TYPE_MEETING || type == TYPE_TEAM_SCHEDULE ? content.getStartTime() : content.getRemindTime();
        }
    }

    final Object lock = new Object();
    final Seed seed;
    private final Map<String, Item> items = new LinkedHashMap<>();
    private long version = 1;
    private long nextId = 1;

    public AgendaState(Seed seed) {
        this.seed = seed;
    }

    public static AgendaState loadDefault() throws IOException {
        InputStream in = AgendaState.class.getResourceAsStream(DEFAULT_SEED);
        if (in == null) {
            throw new IOException(DEFAULT_SEED + " not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, "UTF-8")) {
            return new AgendaState(new Gson().fromJson(reader, Seed.class));
        }
    }

    /** A new id for a stored thing (reminders, schedules, meetings, comments, ...). */
    long nextId() {
        synchronized (lock) {
            return nextId++;
        }
    }

    /**
     * Puts the item in the agenda of viewers, or changes it: users new to it see it unread, those
     * that saw it before see it unread and changed; users no longer among the viewers lose it. The
     * actor, who made it or the change, has it read.
     */
    void put(int type, long bid, ContentDetail content, boolean repeating, Collection<String> viewers, String actor) {
        put(type, bid, content, repeating, viewers, actor, true);
    }

    /** As put, but without notify those that saw the item before see it as it was: read, unchanged. */
    void put(int type, long bid, ContentDetail content, boolean repeating, Collection<String> viewers, String actor,
             boolean notify) {
        synchronized (lock) {
            String key = type + ":" + bid;
            Item item = items.get(key);
            boolean changed = item != null && notify;
            if (item == null) {
                item = new Item(type, bid);
                items.put(key, item);
            }
            item.content = RequestStructs.copy(content, new ContentDetail());
            item.repeating = repeating;
            item.viewers.keySet().retainAll(viewers);
            for (String uid : viewers) {
                Seen seen = item.viewers.get(uid);
                if (seen == null) {
                    item.viewers.put(uid, new Seen());
                } else if (changed) {
                    seen.read = 0;
                    seen.updated = 1;
                }
            }
            Seen own = item.viewers.get(actor);
            if (own != null) {
                own.read = 1;
                own.updated = 0;
            }
            version++;
        }
    }

    void remove(int type, long bid) {
        synchronized (lock) {
            if (items.remove(type + ":" + bid) != null) {
                version++;
            }
        }
    }

    /** Drops the item from one user's agenda. */
    void removeFor(int type, long bid, String uid) {
        synchronized (lock) {
            Item item = items.get(type + ":" + bid);
            if (item != null && item.viewers.remove(uid) != null) {
                version++;
            }
        }
    }

    /** The user opened the item's detail. */
    void read(int type, long bid, String uid) {
        synchronized (lock) {
            Seen seen = seen(type, bid, uid);
            if (seen != null && (seen.read == 0 || seen.updated != 0)) {
                seen.read = 1;
                seen.updated = 0;
                version++;
            }
        }
    }

    /** Shows the item unread again to the users (a reminder of it). */
    void unread(int type, long bid, Collection<String> uids) {
        synchronized (lock) {
            for (String uid : uids) {
                Seen seen = seen(type, bid, uid);
                if (seen != null) {
                    seen.read = 0;
                }
            }
            version++;
        }
    }

    /** Marks the item cancelled (or refused) for uid, or for all its viewers when uid is null. */
    void cancel(int type, long bid, String uid, int status) {
        synchronized (lock) {
            Item item = items.get(type + ":" + bid);
            if (item == null) {
                return;
            }
            for (Map.Entry<String, Seen> viewer : item.viewers.entrySet()) {
                if (uid == null || uid.equals(viewer.getKey())) {
                    viewer.getValue().cancel = status;
                }
            }
            version++;
        }
    }

    private Seen seen(int type, long bid, String uid) {
        Item item = items.get(type + ":" + bid);
        return item == null ? null : item.viewers.get(uid);
    }

    /** The items in the user's agenda (call with lock held). */
    List<Item> itemsOf(String uid) {
        List<Item> mine = new ArrayList<>();
        for (Item item : items.values()) {
            if (item.viewers.containsKey(uid)) {
                mine.add(item);
            }
        }
        return mine;
    }

    /** Empties the user's agenda. */
    void clear(String uid) {
        synchronized (lock) {
            for (Item item : items.values()) {
                item.viewers.remove(uid);
            }
            version++;
        }
    }

    long version() {
        synchronized (lock) {
            return version;
        }
    }

    // ---- holidays

    /** The holiday's day of a year: its id is the seeded id times 10000 plus the year. */
    static long holidayId(Holiday holiday, int year) {
        return holiday.id * 10000 + year;
    }

    Holiday holiday(long id) {
        for (Holiday holiday : seed.holidays) {
            if (holiday.id == id / 10000) {
                return holiday;
            }
        }
        return null;
    }

    static long holidayTime(Holiday holiday, int year) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(year, holiday.month - 1, holiday.day);
        return day.getTimeInMillis();
    }
}

package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.ibeacon.IBeacon;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Server replacement for the "SignInIBeacon" facility (SignInIBeaconClient): the organisation's
 * attendance beacons and the sign-ins they record, kept in memory. genIBeaconId gives a device
 * (by its MAC id) the id it is configured with, "uuid_major_minor" under the beacons' UUID, the
 * same id for the same device; saveDevice registers or updates a beacon with the id given to its
 * device; a beacon whose targets (JSON list of {targetId, targetName} departments) are empty is
 * for everyone, else for the people of those departments and the departments below them.
 * signIn(orgId, name, iBeaconId, direction), as BeaconManager.reportAttendance sends it: entering
 * (0) signs the user in once a day (result 1, then 0), leaving (1) signs them out (result 1, the
 * last one counts). Statuses: 1 the device is registered already, 400 a beacon or sign of another
 * form, 403 another organisation or a beacon not for the caller, 404 no such beacon.
 */
public class SignInIBeaconFacility extends Facility {

    static final int ALREADY_REGISTERED = 1;
    static final int BAD_REQUEST = 400;
    static final int FORBIDDEN = 403;
    static final int NOT_FOUND = 404;

    /** The proximity UUID the beacons are configured with. */
    static final String BEACON_UUID = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E1";
    static final int BEACON_MAJOR = 1;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final class Sign {
        final String uid;
        final String name;
        final String iBeaconId;
        final int direction;
        final long time;

        Sign(String uid, String name, String iBeaconId, int direction, long time) {
            this.uid = uid;
            this.name = name;
            this.iBeaconId = iBeaconId;
            this.direction = direction;
            this.time = time;
        }
    }

    private final Map<Long, IBeacon> beacons = new LinkedHashMap<>();
    private final Map<String, String> idsByDevice = new HashMap<>();
    private final List<Sign> signs = new ArrayList<>();
    private long nextId = 1;
    private int nextMinor = 1;

    public SignInIBeaconFacility() {
        super("SignInIBeacon");
        onLoggedIn("genIBeaconId", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return genIBeaconId(call);
            }
        });
        onLoggedIn("saveDevice", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return saveDevice(call);
            }
        });
        onLoggedIn("getDevice", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getDevice(call);
            }
        });
        onLoggedIn("verifyDevice", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return verifyDevice(call);
            }
        });
        onLoggedIn("getIBeaconIds", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return getIBeaconIds(call);
            }
        });
        onLoggedIn("signIn", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                return signIn(call);
            }
        });
    }

    /** genIBeaconId(orgId, macId): the id the device is to be configured with. */
    private synchronized Reply genIBeaconId(Call call) throws PackException {
        String deviceId = call.args().string(1).trim();
        if (call.args().number(0) != call.store().org.id) {
            return Reply.status(FORBIDDEN);
        }
        if (deviceId.isEmpty()) {
            return Reply.status(BAD_REQUEST);
        }
        String id = idsByDevice.get(deviceId);
        if (id == null) {
            id = BEACON_UUID + "_" + BEACON_MAJOR + "_" + nextMinor++;
            idsByDevice.put(deviceId, id);
        }
        return Reply.ok(new Fields().string(id));
    }

    /** saveDevice(orgId, device): a new beacon (id 0) or changes to a registered one. */
    private synchronized Reply saveDevice(Call call) throws PackException {
        long orgId = call.args().number(0);
        Args in = call.args().struct(1);
        if (orgId != call.store().org.id) {
            return Reply.status(FORBIDDEN);
        }
        IBeacon device = new IBeacon();
        device.setId(in.number(0));
        device.setOrgId(orgId);
        device.setDeviceName(in.string(2).trim());
        device.setDeviceId(in.string(3).trim());
        device.setIBeaconId(in.string(4));
        device.setDistance(in.integer(5));
        device.setTargets(in.string(6));
        device.setNotes(in.string(7));
        if (!device.getIBeaconId().equals(idsByDevice.get(device.getDeviceId())) || departments(device) == null) {
            return Reply.status(BAD_REQUEST);
        }
        IBeacon registered = byDevice(device.getDeviceId());
        if (device.getId() == 0) {
            if (registered != null) {
                return Reply.status(ALREADY_REGISTERED);
            }
            device.setId(nextId++);
        } else if (!beacons.containsKey(device.getId())) {
            return Reply.status(NOT_FOUND);
        } else if (registered != null && registered.getId() != device.getId()) {
            return Reply.status(ALREADY_REGISTERED);
        }
        beacons.put(device.getId(), device);
        return Reply.ok();
    }

    /** getDevice(orgId, id): a registered beacon. */
    private synchronized Reply getDevice(Call call) throws PackException {
        IBeacon device = beacons.get(call.args().number(1));
        if (call.args().number(0) != call.store().org.id) {
            return Reply.status(FORBIDDEN);
        }
        if (device == null) {
            return Reply.status(NOT_FOUND);
        }
        return Reply.ok(new Fields().struct(device));
    }

    /** verifyDevice(orgId, deviceIds): which of the devices are registered beacons. */
    private synchronized Reply verifyDevice(Call call) throws PackException {
        if (call.args().number(0) != call.store().org.id) {
            return Reply.status(FORBIDDEN);
        }
        List<String> registered = new ArrayList<>();
        for (Object element : call.args().list(1)) {
            if (!(element instanceof byte[])) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            String deviceId = new String((byte[]) element, UTF8);
            if (byDevice(deviceId) != null && !registered.contains(deviceId)) {
                registered.add(deviceId);
            }
        }
        return Reply.ok(new Fields().stringList(registered));
    }

    /** getIBeaconIds(orgId): the ids of the beacons the caller signs in at. */
    private synchronized Reply getIBeaconIds(Call call) throws PackException {
        if (call.args().number(0) != call.store().org.id) {
            return Reply.status(FORBIDDEN);
        }
        List<String> ids = new ArrayList<>();
        for (IBeacon device : beacons.values()) {
            if (isFor(device, call.store(), call.login().user)) {
                ids.add(device.getIBeaconId());
            }
        }
        return Reply.ok(new Fields().stringList(ids));
    }

    /** signIn(orgId, name, iBeaconId, direction): answers 1 when it counts, 0 when it doesn't. */
    private synchronized Reply signIn(Call call) throws PackException {
        String iBeaconId = call.args().string(2);
        int direction = call.args().integer(3);
        Store.User user = call.login().user;
        if (call.args().number(0) != call.store().org.id) {
            return Reply.status(FORBIDDEN);
        }
        IBeacon device = null;
        for (IBeacon b : beacons.values()) {
            if (b.getIBeaconId().equals(iBeaconId)) {
                device = b;
            }
        }
        if (device == null) {
            return Reply.status(NOT_FOUND);
        }
        if (!isFor(device, call.store(), user)) {
            return Reply.status(FORBIDDEN);
        }
        if (direction != 0 && direction != 1) {
            return Reply.status(BAD_REQUEST);
        }
        long now = System.currentTimeMillis();
        if (direction == 0) {
            String today = day(now);
            for (Sign sign : signs) {
                if (sign.uid.equals(user.cyUid) && sign.direction == 0 && day(sign.time).equals(today)) {
                    return Reply.ok(new Fields().number(0));
                }
            }
        }
        signs.add(new Sign(user.cyUid, call.args().string(1), iBeaconId, direction, now));
        return Reply.ok(new Fields().number(1));
    }

    /** How many signs the user made in the direction (0 in, 1 out), as the server holds them. */
    public synchronized int signCount(String uid, int direction) {
        int count = 0;
        for (Sign sign : signs) {
            if (sign.uid.equals(uid) && sign.direction == direction) {
                count++;
            }
        }
        return count;
    }

    private IBeacon byDevice(String deviceId) {
        for (IBeacon device : beacons.values()) {
            if (device.getDeviceId().equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    /** The department ids of a beacon's targets, empty for everyone; null when they don't parse. */
    private static List<Long> departments(IBeacon device) {
        List<Long> ids = new ArrayList<>();
        String targets = device.getTargets().trim();
        if (targets.isEmpty()) {
            return ids;
        }
        try {
            for (JsonElement target : new JsonParser().parse(targets).getAsJsonArray()) {
                ids.add(target.getAsJsonObject().get("targetId").getAsLong());
            }
            return ids;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** For everyone, or the user's department or one above it is a target. */
    private static boolean isFor(IBeacon device, Store store, Store.User user) {
        List<Long> targets = departments(device);
        if (targets == null || targets.isEmpty()) {
            return targets != null;
        }
        long deptId = user.deptId;
        for (int depth = 0; depth < 64 && deptId != 0; depth++) {
            if (targets.contains(deptId)) {
                return true;
            }
            long parentId = 0;
            for (Store.Department department : store.departments) {
                if (department.id == deptId) {
                    parentId = department.parentId;
                }
            }
            deptId = parentId;
        }
        return false;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}

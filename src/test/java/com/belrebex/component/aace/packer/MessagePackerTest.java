/*
 * Checks MessagePacker's tagged binary format at three levels. First, single values: every writer
 * must fill exactly the size its size helper predicts, and every reader must consume exactly that
 * much. Second, generated structs: packData or pack writes them, unpack reads them back, and
 * lists, nested structs and null values survive the trip. Third, the wire layout is written by
 * hand: a field count byte, then a type tag before each value (1 boolean, 2 number, 3 string, 4
 * list, 5 map, 6 struct). This shows that readers skip fields they don't know and reject a wrong
 * type, cut-short data or empty data.
 */
package com.belrebex.component.aace.packer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belrebex.protocol.djh.BannerInfo;
import com.belrebex.protocol.rdlogin.CYLoginInfo;
import com.belrebex.protocol.rdlogin.CYOrgStruct;
import com.belrebex.protocol.rdlogin.RDGuardDevice;
import com.belrebex.protocol.rdlogin.RDOrgUser;
import com.belrebex.protocol.rdlogin.RDRoleInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessagePackerTest {

    /**
     * Mixes signs, small and large magnitudes and the int and long extremes, so values of many
     * encoded sizes are written back to back.
     */
    private static final long[] NUMBERS = {0, 1, -1, 63, -64, 64, 127, 128, 300, -90006,
            Integer.MAX_VALUE, Integer.MIN_VALUE, Long.MAX_VALUE, Long.MIN_VALUE};

    @Test
    public void readsBackEveryValueTypeInTheSizeItComputes() throws Exception {
        String text = "Gr\u00fc\u00dfe \u4f60\u597d";
        byte[] bytes = {0, 1, (byte) 0xFF, 42};
        // The buffer is sized exactly: 1 for the byte, 1 for the boolean and the helpers' sizes
        // for the rest, so the position check below proves that each writer matches its size
        // helper.
        int size = 1 + 1 + MessagePacker.stringSize(text) + MessagePacker.stringSize(null) + MessagePacker.bytesSize(bytes);
        for (long n : NUMBERS) {
            // The cast keeps the low 32 bits: Long.MAX_VALUE becomes -1 and Long.MIN_VALUE becomes
            // 0, and both are written as ints.
            size += MessagePacker.sizeOfLong(n) + MessagePacker.intSize((int) n);
        }
        byte[] buffer = new byte[size];
        MessagePacker out = new MessagePacker();
        out.setPackBuffer(buffer);
        out.putByte((byte) -7);
        out.putBoolean(true);
        out.putString(text);
        // A null string is packed and reads back as an empty string, as the readString check below
        // shows.
        out.putString(null);
        out.putBytes(bytes);
        for (long n : NUMBERS) {
            out.writeLong(n);
            out.packInt((int) n);
        }
        assertEquals(size, out.position());

        // The reader mixes method families (unpackByte, readBoolean, getString, unpackLong,
        // readInt); each must consume exactly what its writer counterpart produced, or every later
        // read shifts.
        MessagePacker in = new MessagePacker();
        in.setInputBuffer(buffer);
        assertEquals(-7, in.unpackByte());
        assertTrue(in.readBoolean());
        assertEquals(text, in.getString());
        assertEquals("", in.readString());
        assertArrayEquals(bytes, in.getBytes());
        for (long n : NUMBERS) {
            assertEquals(n, in.unpackLong());
            assertEquals((int) n, in.readInt());
        }
        assertEquals(size, in.position());
        // Reading one byte past the end throws PackException with code 3 instead of returning a
        // value.
        try {
            in.getByte();
            fail("read past the end");
        } catch (PackException e) {
            assertEquals(3, e.getCode());
        }
    }

    @Test
    public void structsWithListsAndNestedStructsReadBackWhatWasPacked() {
        CYLoginInfo info = new CYLoginInfo();
        info.setCyUid("100001");
        info.setUserName("Chen Li");
        info.setTimestamp(1700000000123L);
        // Wrapped in ArrayList so the struct holds a mutable list; the third entry checks that the
        // long extreme survives inside a list.
        info.setOrgIds(new ArrayList<>(Arrays.asList(1001L, -5L, Long.MAX_VALUE)));
        info.setPrivateGroupVersion(77);
        info.setIsLoginTokenChanged(true);
        info.setLoginToken("login-token");
        info.setIsBusinessTokenChanged(false);
        info.setBusinessToken("business-token");
        // Unlike a null string, a null list reads back as null, as checked below.
        info.setAdminOrgs(null);
        info.setMobileType(2);
        info.setAreaCode("86");
        CYOrgStruct org = new CYOrgStruct();
        org.setOrgId(1001);
        org.setEnterpriseType(3);
        info.setOrgStructs(new ArrayList<>(Arrays.asList(org)));

        MessagePacker packer = new MessagePacker();
        // size() must predict packData's output exactly; the position check below fails if either
        // one drifts.
        byte[] data = new byte[info.size()];
        packer.setPackBuffer(data);
        info.packData(packer);
        assertEquals(data.length, packer.position());

        CYLoginInfo back = new CYLoginInfo();
        // unpack answers true only when the whole struct was read without error.
        assertTrue(MessagePacker.unpack(data, back));
        assertEquals("100001", back.getCyUid());
        assertEquals("Chen Li", back.getUserName());
        assertEquals(1700000000123L, back.getTimestamp());
        assertEquals(Arrays.asList(1001L, -5L, Long.MAX_VALUE), back.getOrgIds());
        assertEquals(77, back.getPrivateGroupVersion());
        assertTrue(back.getIsLoginTokenChanged());
        assertEquals("login-token", back.getLoginToken());
        assertFalse(back.getIsBusinessTokenChanged());
        assertEquals("business-token", back.getBusinessToken());
        assertNull(back.getAdminOrgs());
        assertEquals(2, back.getMobileType());
        assertEquals("86", back.getAreaCode());
        assertEquals(1001, back.getOrgStructs().get(0).getOrgId());
        assertEquals(3, back.getOrgStructs().get(0).getEnterpriseType());

        // the other two naming families of the generated code
        RDRoleInfo role = new RDRoleInfo();
        role.setId(-3);
        role.setRoleName("admin");
        role.setType(9);
        RDRoleInfo roleBack = new RDRoleInfo();
        // pack allocates and fills a buffer in one call, so this covers the struct's own size() as
        // well.
        assertTrue(MessagePacker.unpack(MessagePacker.pack(role), roleBack));
        assertEquals(-3, roleBack.getId());
        assertEquals("admin", roleBack.getRoleName());
        assertEquals(9, roleBack.getType());

        BannerInfo banner = new BannerInfo();
        banner.setId(12);
        banner.setTitle("title");
        banner.setImgUrl("http://127.0.0.1/i.png");
        // A null url reads back as an empty string, not null.
        banner.setUrl(null);
        BannerInfo bannerBack = new BannerInfo();
        assertTrue(MessagePacker.unpack(MessagePacker.pack(banner), bannerBack));
        assertEquals(12, bannerBack.getId());
        assertEquals("title", bannerBack.getTitle());
        assertEquals("http://127.0.0.1/i.png", bannerBack.getImgUrl());
        assertEquals("", bannerBack.getUrl());
    }

    @Test
    public void aDeviceReadsBackALastLoginTimeBeyondTheIntRange() {
        // 4294967297 is 2^32 + 1, so its low 32 bits alone would read back as 1; getting the full
        // value back shows that the device reads this field as a long.
        long time = 4294967297L;
        // Layout: count byte, three string fields of tag plus "x", then a tag byte and the long.
        byte[] data = new byte[1 + 3 * (1 + MessagePacker.stringSize("x")) + 1 + MessagePacker.longSize(time)];
        MessagePacker out = new MessagePacker();
        out.setPackBuffer(data);
        // Four fields; the first three are strings and the fourth, with tag 2 for number, carries
        // the time.
        out.putByte((byte) 4);
        for (int i = 0; i < 3; i++) {
            out.putByte((byte) 3);
            out.putString("x");
        }
        out.putByte((byte) 2);
        out.putLong(time);

        RDGuardDevice device = new RDGuardDevice();
        assertTrue(MessagePacker.unpack(data, device));
        assertEquals(time, device.getLastLoginTime());
    }

    @Test
    public void fieldsUnknownToTheReaderAreSkippedWhateverTheirType() throws Exception {
        RDGuardDevice device = new RDGuardDevice();
        device.setImei("imei");
        // RDOrgUser (one number field) reads a struct sent with seven fields and skips six
        int size = 1 + 1 + MessagePacker.longSize(99)
                + 2                                   // boolean
                + 1 + MessagePacker.stringSize("x")   // string
                + 2 + MessagePacker.intSize(2) + MessagePacker.stringSize("a") + MessagePacker.stringSize("b") // list
                + 3 + MessagePacker.intSize(1) + MessagePacker.longSize(5) + 1 + MessagePacker.intSize(1)
                + MessagePacker.longSize(6)          // map of number to list of numbers
                + 1 + device.size()                  // struct
                + 1 + MessagePacker.longSize(-1);    // number
        byte[] data = new byte[size];
        MessagePacker out = new MessagePacker();
        out.setPackBuffer(data);
        // Seven fields, of which the reader knows only the first; the other six cover each type
        // tag it must skip.
        out.putByte((byte) 7);
        out.putByte((byte) 2);
        out.putLong(99);
        // A boolean costs 2 bytes, tag and value, as counted in size.
        out.putByte((byte) 1);
        out.putBoolean(false);
        out.putByte((byte) 3);
        out.putString("x");
        // List layout: tag 4, element tag 3 for string, count 2, then the two strings.
        out.putByte((byte) 4);
        out.putByte((byte) 3);
        out.putInt(2);
        out.putString("a");
        out.putString("b");
        // Map layout: tag 5, key tag 2 for number, value tag 4 for list, count 1, key 5, then the
        // value list's element tag 2, count 1 and element 6.
        out.putByte((byte) 5);
        out.putByte((byte) 2);
        out.putByte((byte) 4);
        out.putInt(1);
        out.putLong(5);
        out.putByte((byte) 2);
        out.putInt(1);
        out.putLong(6);
        // Tag 6 is followed by the device's own packed form, field count included, so skipping
        // means walking a nested struct.
        out.putByte((byte) 6);
        device.packData(out);
        out.putByte((byte) 2);
        out.putLong(-1);
        assertEquals(size, out.position());

        MessagePacker in = new MessagePacker();
        in.setUnpackBuffer(data);
        RDOrgUser user = new RDOrgUser();
        user.unpackData(in);
        assertEquals(99, user.getUid());
        // Ending exactly at size shows that all six unknown fields were skipped byte for byte,
        // nested struct included.
        assertEquals(size, in.position());
    }

    @Test
    public void aFieldOfAnotherTypeOrCutShortIsNotRead() {
        RDRoleInfo role = new RDRoleInfo();
        role.setRoleName("admin");
        byte[] data = MessagePacker.pack(role);

        // Dropping the last byte cuts the final field short, and unpack answers false.
        assertFalse(MessagePacker.unpack(Arrays.copyOf(data, data.length - 1), new RDRoleInfo()));
        // Index 0 is the count, 1 the id's tag, then intSize(0) bytes of id 0; the next byte is
        // roleName's tag, now claiming a number.
        data[2 + MessagePacker.intSize(0)] = 2; // the roleName tag says number
        assertFalse(MessagePacker.unpack(data, new RDRoleInfo()));
        // Empty input also answers false instead of throwing.
        assertFalse(MessagePacker.unpack(new byte[0], new RDRoleInfo()));
    }
}

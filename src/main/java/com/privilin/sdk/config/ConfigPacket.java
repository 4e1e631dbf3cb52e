/*
 * Parses Bluetooth LE scan records and device replies into BeaconDevice and DeviceGroup models,
 * and builds fixed-size command byte arrays to send back. A ConfigPacket instance keeps a copied
 * scan record, its device and the scan RSSI. parsePacket reads those through the getters, finds a
 * prefix near the start of the record, optionally unmasks an extension block, fills a new
 * BeaconDevice and may update a shared DeviceGroup. applyBeaconResponse and applyConfigResponse
 * decode a reply by command code into an existing model and return 0 or a numeric status. Each
 * build method writes a four-byte header, then ISO-8859-1 strings cut to fixed widths and clamped
 * or scaled numbers.
 */
package com.privilin.sdk.config;

import android.bluetooth.BluetoothDevice;

import com.privilin.sdk.crypto.CryptoUtils;
import com.privilin.sdk.util.ByteUtils;
import com.privilin.sdk.locate.BeaconDevice;
import com.privilin.sdk.locate.DeviceGroup;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfigPacket {
	
	private BluetoothDevice device = null;
	private byte data[] = null;
	private int rssi = 0;
		
	/**
	 * Copies the payload, so later changes to the caller's array do not reach this packet; a null
	 * array throws NullPointerException at data.length.
	 */
	public ConfigPacket(BluetoothDevice device, byte data[], int rssi) {
		this.device = device;
		this.data = new byte[data.length];
		this.data = Arrays.copyOf(data, data.length);
		this.rssi = rssi;
	}
	
	/**
	 * Decodes a reply for command cmd into bd and returns 0 on success or a status code. Commands
	 * 201 and 204 to 206 change nothing and return 0, and an unknown command returns 30009. status
	 * starts at 40003 and is returned by 210 and 212 unless they decode successfully.
	 */
	public static int applyBeaconResponse(byte data[], int len, int cmd, BeaconDevice bd) {
		int status = 40003;
		int result = 0;
		switch (cmd) {
		case 201:
		case 204:
		case 205:
		case 206:
		break;
		case 202: {
			// Needs at least five bytes beginning with the two header bytes; otherwise the method
			// returns 30001 and bd is untouched.
			if (data.length > 4 && data[0] == -122 && data[1] == 67) {
				bd.setRssi(data[2]& 0xFF);
				bd.setMajor(data[3]& 0xFF);
				bd.setMinor(data[4]& 0xFF);
			}else {
				result = 30001;
				break;
			}
			// The first three fields are already stored, so a 40004 or 40003 result still leaves
			// them updated on bd.
			if ((data[3]& 0xFF) == 2)
			{
				result = 40004;
			}
			else if (data.length < 20)
			{
				result = 40003;
			}
			else
			{
				bd.setSequence(data[5]& 0xFF);
				bd.setLimit(data[6]);
				// Bit 0x10 of byte 7 selects slot 1 and bit 0x01 selects channel 1.
				if ((data[7] & 0x10) > 0)
					bd.setSlot(1);
				else
					bd.setSlot(0);
				if ((data[7] & 0x01) > 0)
					bd.setChannel(1);
				else
					bd.setChannel(0);
				bd.setPowerLevel(PowerLevel.fromValue(data[13]));
				bd.setQuality(data[14]);
				// When isCompatibleState holds, a raw value of 120 gives (20 * 50) + 1000 = 2000
				// and 33 gives 330. Otherwise every value is multiplied by 10, so 120 gives 1200.
				int battery = data[19]& 0xFF;
				int state = bd.getRssi();
				int major = bd.getMajor();
				bd.getMinor();
				if (isCompatibleState(state, major))
				{
					// values above 100 are encoded in steps of 50 starting at 1000
					if (battery > 100) {
						battery -= 100;
						battery = battery * 50 + 1000;
						bd.setBattery(battery);
					}else {
						battery = battery * 10;
						bd.setBattery(battery);
					}
				}
				else
				{
					battery = battery * 10;
					bd.setBattery(battery);	
				}
			}
		}
		break;
		case 203: {
			// Bytes 16-17 and 18-19 are each read as a two-byte integer, so 20 bytes are the
			// minimum.
			if (data.length < 20) {
				result = 40003;
				break;
			}
			String uuids = ByteUtils.bytesToUuid(data);
			byte major[] = new byte[2];
			major[0] = data[16];
			major[1] = data[17];
			byte minor[] = new byte[2];
			minor[0] = data[18];
			minor[1] = data[19];
			bd.setProximityUuid(uuids);
			bd.setTxPower(ByteUtils.bytesToInt(major));
			bd.setInterval(ByteUtils.bytesToInt(minor));
		}
		break;
		case 207: {
			// decodeName returns 0 in every case, so this command never reports an error.
			result = decodeName(data, bd);
		}
		break;
		case 209: {
			// Accepts exactly one byte that is 0 or 1. Anything else returns 40003 and leaves the
			// period unchanged.
			if (len == 1 && data[0] == 0) 
			{
				bd.setPeriod(0);
			} else if (len == 1 && data[0] == 1) 
			{
				bd.setPeriod(1);
			}else {
				result = 40003;
			}
		}
		break;
		case 210: {
			// A length other than 6 returns 40003. With length 6, all fields are decoded, but
			// status only becomes 0 when byte 0 is 0 or 1.
			if (len == 6) {
				if (data[0] == 0) 
				{
					bd.setRetries(0);
					status = 0;
				} else if (data[0] == 1) 
				{
					bd.setRetries(1);
					status = 0;
				}
				bd.setDarkLevel(DarkLevel.fromValue(data[1]));
				// Bytes are signed, so a byte of 4 gives 200 and a byte of -1 gives -50.
				bd.setStatus(data[2] * 50);
				// Integer division: a byte of 64 gives 64000 / 256 = 250.
				bd.setFlags((data[3] * 1000) / 256);
				byte hardware[] = new byte[2];
				hardware[0]=  data[4];
				hardware[1] = data[5];
				bd.setMode(ByteUtils.bytesToInt(hardware));
			}
			result = status;
		}
		break;
		case 212: {
			if (len == 2) {
				// The whole two-byte reply is converted, so this relies on the len check above
				// matching data.length.
				int frequency = ByteUtils.bytesToInt(data);
				bd.setFrequency(frequency);
				status = 0;
			}
			result = status;
		}
		break;
		default:
			result = 30009;
		break;
		}
		return result;
	}
	
	/**
	 * Decodes a reply into a DeviceGroup. Command 202 rebuilds the group's three-device list, and
	 * commands 203, 204 and 205 then write into entries 0, 1 and 2 of that list. Those three
	 * return 40003 if the list is missing or too short, so 202 must be applied first.
	 */
	public static int applyConfigResponse(byte data[], int len, int cmd, DeviceGroup g) {
		int result = 0;
		switch (cmd) {
		case 201:
		break;
		case 202: {
			if (data.length > 4 && data[0] == -122 && data[1] == 67) {
				g.setRssi(data[2]& 0xFF);
				g.setMajor(data[3]& 0xFF);
				g.setMinor(data[4]& 0xFF);
			}else {
				result = 30001;
				break;
			}
			// Type and state come from bytes 2 and 3. When isConnectable rejects them, the method
			// returns 40005 after storing the first three fields.
			if (!isConnectable(data[2]& 0xFF, data[3]& 0xFF))
			{
				result = 40005;
			}
			else if (data.length < 20)
			{
				result = 40003;
			}
			else
			{
				g.setBattery(data[5]& 0xFF);
				g.setQuality(data[6]);
				// Any of bits 0x2, 0x4 or 0x8 in byte 7 sets retries to 1. These same bits also
				// mark per-device slots further down.
				if ((data[7] & 0xE) > 0)
					g.setRetries(1);
				else
					g.setRetries(0);
				if ((data[7] & 0x01) > 0)
					g.setTimeout(1);
				else
					g.setTimeout(0);
				// Uses the same battery mapping as applyBeaconResponse, but stores the result as
				// the group's txPower.
				int battery = data[19]& 0xFF;
				int state = g.getRssi();
				int major = g.getMajor();
				g.getMinor();
				if (isCompatibleState(state, major)) {
					if (battery > 100) {
						battery -= 100;
						battery = battery * 50 + 1000;
						g.setTxPower(battery);
					}	else {
						battery = battery * 10;
						g.setTxPower(battery);
					}
				}else {
					battery = battery * 10;
					g.setTxPower(battery);
				}
				
				// Nine 4-bit fields, each plus one, become BroadcastIds: the low nibble of byte 8,
				// then the high and low nibbles of bytes 9 to 12. For example, byte 9 = 0x21
				// yields 3 and 2.
				DeviceConfig config = new DeviceConfig(BroadcastId.fromValue((data[8]& 0xF) + 1),
						BroadcastId.fromValue(((data[9]>>4)& 0xF) + 1), BroadcastId.fromValue((data[9]& 0xF) + 1),
						BroadcastId.fromValue(((data[10]>>4)& 0xF) + 1), BroadcastId.fromValue((data[10]& 0xF) + 1),
						BroadcastId.fromValue(((data[11]>>4)& 0xF) + 1), BroadcastId.fromValue((data[11]& 0xF) + 1),
						BroadcastId.fromValue(((data[12]>>4)& 0xF) + 1), BroadcastId.fromValue((data[12]& 0xF) + 1));
				// The high nibble of byte 8 is the count, so 0x35 gives a count of 3 and a first
				// id from 5 + 1 = 6.
				config.setCount((data[8]>>4)& 0xF);
				g.setDeviceConfig(config);
				boolean slotType[] = new boolean[3];
				for (int i=0; i<9; i++) {
					if (BroadcastId.toValue(g.getDeviceConfig().getBroadcastIds()[i]) == 1) {
						slotType[0] = true;
					}
					if (BroadcastId.toValue(g.getDeviceConfig().getBroadcastIds()[i]) == 2) {
						slotType[1] = true;
					}
					if (BroadcastId.toValue(g.getDeviceConfig().getBroadcastIds()[i]) == 3) {
						slotType[2] = true;
					}
				}
				List<BeaconDevice> devices = new ArrayList<BeaconDevice>();
				// Device i takes its power level from byte 13 + 2i and its quality from byte 14 +
				// 2i. It gets slot 1 when byte 7 has mask 2, 4 or 8 set for i = 0, 1 or 2;
				// otherwise its slot is left as constructed.
				for (int i=0; i<3; i++) {
					BeaconDevice b = new BeaconDevice();
					b.setPowerLevel(PowerLevel.fromValue(data[i*2+13]));
					b.setQuality(data[i*2+14]);
					if ((data[7] & (byte)Math.pow(2, (i+1))) > 0) {
						b.setSlot(1);
					}
					devices.add(b);
				}	
				g.setDevices(devices);
				result = 0;
			}
		}
		break;
		case 203: {
			List<BeaconDevice> beacons = g.getDevices();
			// Uses the same 20-byte layout as command 203 in applyBeaconResponse, applied to the
			// first device of the group.
			if (beacons != null && beacons.size() > 0 && data.length >= 20) {
				String uuids = ByteUtils.bytesToUuid(data);
				byte major[] = new byte[2];
				major[0] = data[16];
				major[1] = data[17];
				byte minor[] = new byte[2];
				minor[0] = data[18];
				minor[1] = data[19];
				beacons.get(0).setProximityUuid(uuids);
				beacons.get(0).setTxPower(ByteUtils.bytesToInt(major));
				beacons.get(0).setInterval(ByteUtils.bytesToInt(minor));
				result = 0;
			}else {
				result = 40003;
			}
		}
		break;
		case 204: {
			List<BeaconDevice> beacons = g.getDevices();
			if (beacons != null && beacons.size() > 1 && data.length >= 20) {
				String uuids = ByteUtils.bytesToUuid(data);
				byte major[] = new byte[2];
				major[0] = data[16];
				major[1] = data[17];
				byte minor[] = new byte[2];
				minor[0] = data[18];
				minor[1] = data[19];
				beacons.get(1).setProximityUuid(uuids);
				beacons.get(1).setTxPower(ByteUtils.bytesToInt(major));
				beacons.get(1).setInterval(ByteUtils.bytesToInt(minor));
				result = 0;
			}else {
				result = 40003;
			}
		}
		break;
		case 205: {
			List<BeaconDevice> beacons = g.getDevices();
			if (beacons != null && beacons.size() > 2 && data.length >= 20) {
				String uuids = ByteUtils.bytesToUuid(data);
				byte major[] = new byte[2];
				major[0] = data[16];
				major[1] = data[17];
				byte minor[] = new byte[2];
				minor[0] = data[18];
				minor[1] = data[19];
				beacons.get(2).setProximityUuid(uuids);
				beacons.get(2).setTxPower(ByteUtils.bytesToInt(major));
				beacons.get(2).setInterval(ByteUtils.bytesToInt(minor));
				result = 0;
			}else {
				result = 40003;
			}
		}
		break;		
		case 206: {
			result = 0;
		}
		break;
		case 207: {
			result = decodeConfigName(data, g);
		}
		break;
		case 209: {
			result = 0;
			// result is preset to 0 and only the invalid-byte path changes it.
			if (len == 1 && data[0] == 0) 
			{
				g.setPeriod(0);
			} else if (len == 1 && data[0] == 1) 
			{
				g.setPeriod(1);
			}else {
				result = 40003;
			}
		}
		break;
		case 210: {
			result = 0;
			// Unlike the beacon variant, a length other than 6 returns 40003 explicitly. A first
			// byte other than 0 or 1 still lets the other five fields be decoded.
			if (len == 6) {
				if (data[0] == 0) 
				{
					g.setMode(0);
				} else if (data[0] == 1) 
				{
					g.setMode(1);
				}else {
					result = 40003;
				}
				g.setDarkLevel(DarkLevel.fromValue(data[1]));
				g.setWindow(data[2] * 50);
				g.setSlot((data[3] * 1000) / 256);
				byte hardware[] = new byte[2];
				hardware[0]=  data[4];
				hardware[1] = data[5];
				g.setStatus(ByteUtils.bytesToInt(hardware));
			}else {
				result = 40003;
			}
		}
		break;
		case 212: {
			result = 0;
			// Exactly two bytes become the group interval; any other length returns 40003.
			if (len == 2) {
				int frequency = ByteUtils.bytesToInt(data);
				g.setInterval(frequency);
			}else {
				result = 40003;
			}
		}
		break;
		default:
			result = 30009;
		break;
		}
		return result;
	}
	
	/**
	 * Decodes the entire array as ISO-8859-1, including any trailing padding bytes. Java platforms
	 * must support that charset, so the catch only logs. The method returns 0 regardless.
	 */
	private static int decodeName(byte data[], BeaconDevice bd) {
		try {
			bd.setName(new String(data, "ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	private static int decodeConfigName(byte data[], DeviceGroup g) {
		try {
			g.setName(new String(data, "ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Returns null for a null record, when no prefix is found, or when the record is too short. It
	 * returns an empty BeaconDevice for two other 4-byte signatures. Otherwise it returns a
	 * populated beacon and may update group as a side effect.
	 */
	public static BeaconDevice parsePacket(ConfigPacket packet, DeviceGroup group) {		
		BluetoothDevice bluetoothDevice = null;
		BeaconDevice beacon = new BeaconDevice();
		bluetoothDevice = packet.getDevice();
		int rssi = packet.getRssi();
		byte[] scanRecord = packet.getData();
		if (scanRecord == null) {
			return null;
		}

		// arflag marks that an extension block was seen, and arskip is its fixed start offset,
		// 0x22 or 0x23. packetflag marks that the prefix was found.
		int arflag = 0;
		int arskip = 0x22;
		int packetflag = 0;
		int skipRecord;
		
		// look for the 0x86 0x43 extension and the 0x02 0x15 iBeacon prefix
		for (skipRecord = 2; skipRecord <= 5; skipRecord++) {
			// Stops once the record cannot hold a four-byte window at the current offset.
			if (scanRecord.length <= skipRecord + 3) {
				break;
			}
			// Both probes run for each offset tried, and a later match overwrites arskip. The
			// block is always read from 0x22 or 0x23, not relative to skipRecord.
			if (scanRecord.length > 0x22 + 26
					&& (scanRecord[skipRecord + 30] & 0xFF) == 134 && (scanRecord[skipRecord + 31] & 0xFF) == 67) {
				arskip = 0x22;
				arflag = 1;
			}
			if (scanRecord.length > 0x23 + 26
					&& (scanRecord[skipRecord + 31] & 0xFF) == 134 && (scanRecord[skipRecord + 32] & 0xFF) == 67) {
				arskip = 0x23;
				arflag = 1;
			}
			// On a match, skipRecord keeps its value, and every later fixed offset is relative to
			// it. With skipRecord = 5, the UUID is bytes 9 to 24, the two pairs are bytes 25-26
			// and 27-28, and quality is byte 29.
			if ((scanRecord[skipRecord + 2] & 0xFF) == 2 && (scanRecord[skipRecord + 3] & 0xFF) == 21) {
				packetflag = 1;
				break;
			}
			if ((scanRecord[skipRecord] & 0xFF) == 45 && (scanRecord[skipRecord + 1] & 0xFF) == 36
					&& (scanRecord[skipRecord + 2] & 0xFF) == 191 && (scanRecord[skipRecord + 3] & 0xFF) == 22) {
				return new BeaconDevice();
			}
			if ((scanRecord[skipRecord] & 0xFF) == 173 && (scanRecord[skipRecord + 1] & 0xFF) == 119
					&& (scanRecord[skipRecord + 2] & 0xFF) == 0 && (scanRecord[skipRecord + 3] & 0xFF) == 198) {
				return new BeaconDevice();
			}
		}

		if (packetflag == 0)
			return null;  
		// Quality is read at 24 + skipRecord, so the record must be longer than that.
		if (scanRecord.length <= 24 + skipRecord)
			return null;
		
		byte[] data = null;
		
		if (arflag == 1) {
		
			// the extension is XOR-masked with its last byte
			data = new byte[27];
			// The mask byte is included in the range, so data[26] always comes out as 0.
			for (int i = 0; i < 27; i++) {
				data[i] = (byte) (scanRecord[arskip + i]
						^ scanRecord[arskip + 26]);
			}

			beacon.setWindow(1);	
			beacon.setRssi(data[0] & 0xFF);
			beacon.setMajor(data[1]& 0xFF);
			beacon.setMinor(data[2]& 0xFF);
			beacon.setSequence(data[3]);
			// The limit is only stored when isNearby accepts the three decoded header values.
			if (isNearby(beacon.getRssi(), beacon.getMajor(), beacon.getMinor())) {
				beacon.setLimit(data[4]);
			}
			
			beacon.getRssi();
			beacon.getMajor();
			beacon.getMinor();
	
			beacon.setPowerLevel(PowerLevel.fromValue(data[21])); 
			
			int advrssi = beacon.getRssi();
			int major = beacon.getMajor();
			beacon.getMinor();
			
			// Uses the same mapping as the replies: a raw 101 gives 1050 when compatible and 1010
			// otherwise.
			if (isCompatibleState(advrssi, major))
			{
				int tmpBattery = data[22]& 0xFF;
				if (tmpBattery > 100) {
					tmpBattery -= 100;
					tmpBattery = tmpBattery * 50 + 1000;
					beacon.setBattery(tmpBattery);
				}else {
					tmpBattery = tmpBattery * 10;
					beacon.setBattery(tmpBattery);
				}
			}
			else
			{
				int tmpBattery = data[22]& 0xFF;
				tmpBattery = tmpBattery * 10;
				beacon.setBattery(tmpBattery);
			}

			// Bit 0x02 of byte 5 sets slot 1, which later chooses the decrypting branch. Bit 0x01
			// sets the channel.
			if ((data[5] & 0x02) > 0)
				beacon.setSlot(1);
			else
				beacon.setSlot(0);
			if ((data[5] & 0x01) > 0)
				beacon.setChannel(1);
			else
				beacon.setChannel(0);

			// Passes signed bytes, so any byte at or above 0x80 is negative and never matches a
			// case in isConnectable.
			if (isConnectable(data[0], data[1])) {
				group.setTimestamp(ByteUtils.currentTimeMillis());
				
				group.setRssi(data[0] & 0xFF );
				group.setMajor(data[1]& 0xFF );
				group.setMinor(data[2]& 0xFF );
				group.setBattery(data[3]);
				if (isNearby(beacon.getRssi(), beacon.getMajor(), beacon.getMinor())) {
					group.setQuality(data[4]);
				}

				beacon.getRssi();
				beacon.getMajor();
				beacon.getMinor();
				int state_tmp = beacon.getRssi();
				int major_tmp = beacon.getMajor();
				beacon.getMinor();
				
				if (isCompatibleState(state_tmp, major_tmp))
				{
					int tmpBattery = data[22]& 0xFF;
					
					if (tmpBattery > 100) {
						tmpBattery -= 100;
						tmpBattery = tmpBattery * 50 + 1000;
						group.setTxPower(tmpBattery);
					}	else {
						tmpBattery = tmpBattery * 10;
						group.setTxPower(tmpBattery);
					}
				}
				else
				{
					int tmpBattery;
					tmpBattery = data[22]& 0xFF;
					tmpBattery = tmpBattery * 10;
					group.setTxPower(tmpBattery);
				}

				// The period is forced to 1 whenever the group is refreshed from an extension
				// block.
				group.setPeriod(1);
				if ((data[5] & 0x01) > 0)
					group.setTimeout(1);
				else
					group.setTimeout(0);
			}
		}

		
		beacon.setTimestamp(ByteUtils.currentTimeMillis());
		
		// A plain beacon reads two big-endian pairs; for example, 0x01 0x2C gives 300.
		if (beacon.getSlot() != 1) {
			
			byte[] major = new byte[2];
			major[0] = scanRecord[20 + skipRecord];
			major[1] = scanRecord[21 + skipRecord];

			byte[] minor = new byte[2];
			minor[0] = scanRecord[22 + skipRecord];
			minor[1] = scanRecord[23 + skipRecord];

			beacon.setTxPower(((major[0]& 0xFF) << 8) + (major[1]& 0xFF));
			beacon.setInterval(((minor[0]& 0xFF) << 8) + (minor[1]& 0xFF));
			
		}else {
			
			byte[] enc = new byte[2];
			enc[0] = scanRecord[20 + skipRecord];
			enc[1] = scanRecord[21 + skipRecord];

			byte[] key = new byte[16];
			byte[] dec = new byte[2];
			
			int state = beacon.getRssi();
			int major = beacon.getMajor();
			beacon.getMinor();
			boolean gg = false;
			
			// gg is true only for state 3, 5 or 7 combined with major 3.
			switch (state) {
				case 3:
					if (major == 3) {
						gg = true;
					}
					break;
				case 5:
					if (major == 3) {
						gg = true;
					}
					break;
				case 7:
					if (major == 3) {
						gg = true;
					}
					break;
				default:
					break;
			}

			if (gg) {
				byte[] minor = new byte[2];
				minor[0] = scanRecord[22 + skipRecord];
				minor[1] = scanRecord[23 + skipRecord];
				// txPower is read from enc after the call. In this branch the interval comes from
				// the minor buffer passed in, while the other branch reads the interval straight
				// from the record.
				CryptoUtils.decryptUuidMajorMinorV2(key, enc, minor);
				beacon.setTxPower(((enc[0]& 0xFF) << 8) + (enc[1]& 0xFF));
				beacon.setInterval(((minor[0]& 0xFF) << 8) + (minor[1]& 0xFF));
			}  else {
				CryptoUtils.decryptUuidMajorMinor(key, enc, dec);
				beacon.setTxPower(((enc[0]& 0xFF) << 8) + (enc[1]& 0xFF));
				beacon.setInterval(((scanRecord[22+skipRecord] & 0xFF) << 8) + (scanRecord[23+skipRecord]&0xFF));
			}
		}
		
		// Quality is stored as a signed byte, and threshold receives the scan RSSI held by the
		// packet.
		beacon.setQuality(scanRecord[24+skipRecord]);
		beacon.setThreshold(rssi); 
		
		byte[] uuid = new byte[16];
		System.arraycopy(scanRecord, 4+skipRecord, uuid, 0, 16);
		// Splits 32 hex characters into 8-4-4-4-12 groups, which relies on bytesToHex giving two
		// characters per byte.
		String hex = ByteUtils.bytesToHex(uuid);
		String uuidText = hex.substring(0, 8);
		uuidText += "-";
		uuidText += hex.substring(8, 12);
		uuidText += "-";
		uuidText += hex.substring(12, 16);
		uuidText += "-";
		uuidText += hex.substring(16, 20);
		uuidText += "-";
		uuidText += hex.substring(20, 32);
		beacon.setProximityUuid(uuidText);
		if (bluetoothDevice != null) {
			beacon.setAddress(bluetoothDevice.getAddress());
			beacon.setName(bluetoothDevice.getName());
		
			// For addresses starting 19:18, the top two bits of the fourth byte are cleared; for
			// example, 0xC5 becomes 0x05. The result is stored as the group address. The first
			// match while the period is not 1 also sets period 1 and the timestamp, then returns
			// early.
			byte[] mac = ByteUtils.macToBytes(bluetoothDevice.getAddress());
			if (mac.length == 6) {
				if ((mac[0] == (byte) 0x19) && (mac[1] == (byte) 0x18) 
						&& ((mac[3] & (byte) 0xC0) != 0) && group.getPeriod() != 1) {
					mac[3] &= (byte) 0x3F;
					group.setPeriod(1);
					String myAddress = ByteUtils.formatMac(mac);
					group.setAddress(myAddress);
					group.setTimestamp(ByteUtils.currentTimeMillis());
					
					return beacon;
				}
				if ((mac[0] == (byte) 0x19) && (mac[1] == (byte) 0x18)) {
					mac[3] &= (byte) 0x3F;
					String myAddress = ByteUtils.formatMac(mac);
					group.setAddress(myAddress);
				}
			}
		}
		
		return beacon;
	}

	/**
	 * True only for 7, 8, 9 and 18, the same values isCompatibleState accepts whatever its second
	 * argument is.
	 */
	public static boolean isValidType(int type) {

		if ((type != 7) && (type != 8) && (type != 9) && (type != 18))
			return false;
		return true;
	}
	
	/**
	 * Callers pass the major value as the second argument. States 3 and 5 need it to equal 3,
	 * states 7, 8, 9 and 18 always pass, and all other states fail.
	 */
	public static boolean isCompatibleState(int state, int rssi)
	{
		boolean compatible = false;
		switch (state)
		{
		case 3:
			if (rssi == 3) {
				compatible = true;
			}
			break;
		case 5:
			if (rssi == 3) {
				compatible = true;
			}
			break;
		case 7:
			compatible = true;
			break;
		case 8:
			compatible = true;
			break;
		case 9:
			compatible = true;
			break;
		case 18:
			compatible = true;
			break;
		default:
		break;
		}
		return compatible;
	}
	
	/**
	 * State 3 needs value 1 or 3. State 5 needs value 2, or value 1 with a positive value1. State
	 * 6 needs value 1.
	 */
	public static boolean isNearby(int t, int value, int value1)
	{
		boolean nearby = false;
		switch (t)
		{
		case 3:
			if ((value == 1) || (value == 3))
				nearby = true;
			break;
		case 5:
			if (value == 1) {
				if (value1 > 0)
					nearby = true;
			} else if (value == 2) {
				nearby = true;
			}
			break;
		case 6:
			if (value == 1)
				nearby = true;
			break;
		default:
		break;
		}
		return nearby;
	}
	
	/**
	 * An 11-byte packet: the header, then up to 6 name bytes at offsets 4 to 9, zero-padded. A
	 * range of 0, 1 or 2 goes at offset 10; any other range leaves it 0.
	 */
	public static byte[] buildNamedPacket(int range, String name)
	{
		byte data[] = new byte[11];
		data[0] = -122;
		data[1] = 67;
		data[2] = 82;
		data[3] = 25;
		try {
			if (name.length() < 6) {
				// For ISO-8859-1, each char encodes to one byte, so name.length() matches the byte
				// count copied.
				System.arraycopy(name.getBytes("ISO-8859-1"), 0, data, 4, name.length());
			} else {
				System.arraycopy(name.getBytes("ISO-8859-1"), 0, data, 4, 6);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (range != -1 && range <= 2 && range >= 0)
		{
			data[10] = (byte) range;
		}
		return data;
	}
	
	/**
	 * A 20-byte packet with the 16 UUID bytes at offsets 4 to 19. The sentinel string leaves those
	 * bytes zero.
	 */
	public static byte[] buildUuidPacket(ScanFilter filter)
	{
		byte[] data = new byte[20];
		data[0] = -122;
		data[1] = 67;
		data[2] = 82;
		data[3] = 19;
		if (!filter.getProximityUuid().equals("FALSE_PROXIMITY_UUID")) {
			System.arraycopy(ByteUtils.uuidToBytes(filter.getProximityUuid()), 0, data, 4, 16);
		}
		return data;
	}
	
	/**
	 * Layout: major at 4-5, minor at 6-7, interval at 8, power at 9, measured power at 10 and name
	 * at 11-16. Byte 17 holds flags: 2 when major is unset, 1 when minor is unset, 4 for the UUID
	 * sentinel.
	 */
	public static byte[] buildBeaconPacket(ScanFilter filter, String name)
	{		
		byte[] data = new byte[18];
		data[0] = -122;
		data[1] = 67;
		data[2] = 82;
		data[3] = 20;
		data[17] = 0;
		try {
			if (name.length() < 6) {
				System.arraycopy(name.getBytes("ISO-8859-1"), 0, data, 11, name.length());
			} else {
				System.arraycopy(name.getBytes("ISO-8859-1"), 0, data, 11, 6);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (filter.getMajor() != -1) {
			System.arraycopy(ByteUtils.intToBytes(filter.getMajor()), 0, data, 4, 2);
		}else {
			//major
			data[17] |= 2;
		}
		if (filter.getMinor() != -1) {
			System.arraycopy(ByteUtils.intToBytes(filter.getMinor()), 0, data, 6, 2);
		}else {
			data[17] |= 1;
		}
		
		if (filter.getInterval() != -1)
		{
			// The interval is stored in tens and capped at 255: 1000 gives 100, and anything from
			// 2550 up gives 255. An unset interval of -1 gives 0.
			if (filter.getInterval() >= 2560)
				data[8] = (byte) 255;
			else
				data[8] = (byte) (filter.getInterval() / 10);
		}else {
			data[8] = (byte)0;
		}
		if (filter.getPowerLevel() != PowerLevel.fromValue(127)) {
			data[9] = PowerLevel.toValue(filter.getPowerLevel());
		}else {
			data[9] = (byte) 127;
		}	
		// A measured power of 100 is treated as unset and sent as 127.
		if (filter.getMeasuredPower() != 100) {
			data[10] = (byte) filter.getMeasuredPower();
		}else {
			data[10] = (byte) 127;
		}
		
		if (filter.getProximityUuid().equals("FALSE_PROXIMITY_UUID"))
			data[17] |= 4;
		
		return data;
	}
	
	/**
	 * Trailing zero bytes are trimmed, though never byte 0. At most 16 bytes are copied to offsets
	 * 4 to 19; an 18-byte key ending in two zeros sends its first 16 bytes.
	 */
	public static byte[] buildKeyPacket(String key)
	{
		byte[] data = new byte[20];
		data[0] = -122;
		data[1] = 67;
		data[2] = 82;
		data[3] = 22;
		try {
			byte[] temp = key.getBytes("ISO-8859-1");
			int size = temp.length;
			for (int i = size - 1; i > 0; i--) {
				if (temp[i] == 0) {
					--size;
				}else
					break;
			}
			if (size >= 16) {
				System.arraycopy(temp, 0, data, 4, 16);
			}else {
				System.arraycopy(temp, 0, data, 4, size);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * The uuid string fills offsets 4 to 9, and slot and retries are truncated to one byte each.
	 * dark_level is clamped to 100 through 10000 and divided by 50, so 250 gives 5 and 10000 gives
	 * 200. status is clamped to 0 through 1800 and written as the first two bytes of intToBytes.
	 */
	public static byte[] buildAdvertisingPacket(String uuid, int slot, int retries, int status, int dark_level)
	{
		byte[] data = new byte[15];
		data[0] = -122;
		data[1] = 67;
		data[2] = 82;
		data[3] = 32;
		try {
			if (uuid.length() < 6) {
				System.arraycopy(uuid.getBytes("ISO-8859-1"), 0, data, 4, uuid.length());
			} else {
				System.arraycopy(uuid.getBytes("ISO-8859-1"), 0, data, 4, 6);
			}
			
			int s = status;
			if (s < 0) {
				s = 0;
			}
			if (s > 1800) {
				s = 1800;
			}
			int n = dark_level;
			if (n < 100) {
				n = 100;
			}
			if (n > 10000) {
				n = 10000;
			}
			
			data[10] = (byte) slot;
			data[11] = (byte) retries;
			data[12] = (byte) (n / 50);
			System.arraycopy(ByteUtils.intToBytes(s), 0, data, 13, 2);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * The old password goes at offsets 4 to 9 and the new one at 10 to 15, each cut to 6 bytes and
	 * zero-padded.
	 */
	public static byte[] buildPairPacket(String oldPWD, String newPWD)
	{		
		byte[] data = new byte[16];
		data[0] = -122;
		data[1] = 67;
		data[2] = 82;
		data[3] = 21;
		try {
			if (oldPWD.length() < 6) {
				System.arraycopy(oldPWD.getBytes("ISO-8859-1"), 0, data, 4, oldPWD.length());
			} else {
				System.arraycopy(oldPWD.getBytes("ISO-8859-1"), 0, data, 4, 6);
			}
			
			if (newPWD.length() < 6) {
				System.arraycopy(newPWD.getBytes("ISO-8859-1"), 0, data, 10, newPWD.length());
			} else {
				System.arraycopy(newPWD.getBytes("ISO-8859-1"), 0, data, 10, 6);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
	/**
	 * Returns a new array, leaving the input unchanged. Applying the same b twice restores the
	 * original bytes.
	 */
	public static byte[] xorBytes(byte[] a, byte b) {
		byte[] result = new byte[a.length];
		for (int i = 0; i < a.length; i++) {
			result[i] = (byte) (a[i] ^ b);
		}
		return result;
	}
	
	/**
	 * Type 5 falls into the type 7 check, so it accepts state 2 or 3. Type 0 needs state 2, types
	 * 3 and 7 need state 3, and all other types fail.
	 */
	public static boolean isConnectable(int type, int state)
	{
		boolean canConnect = false;
		switch (type)
		{
			case 0:
				if (state == 2)
					canConnect = true;
			break;
			case 3:
				if (state == 3)
					canConnect = true;
			break;
			case 5:
				if (state == 2)
					canConnect = true;
				// falls through
			case 7:
				if (state == 3)
					canConnect = true;
			break;
			default:
			break;
		}
		return canConnect;
	}
	
	/**
	 * The password fills offsets 4 to 9, and time is clamped to 0 through 1800 before filling
	 * offsets 10 and 11.
	 */
	public static byte[] buildTimeoutPacket(int time, String pwd)
	{		
		byte[] data = new byte[12];
		data[0] = -122;
		data[1] = 67;
		data[2] = 82;
		data[3] = 81;
		try {
			
			if (pwd.length() < 6) {
				System.arraycopy(pwd.getBytes("ISO-8859-1"), 0, data, 4, pwd.length());
			} else {
				System.arraycopy(pwd.getBytes("ISO-8859-1"), 0, data, 4, 6);
			}
			
			int t = time;
			if (t < 0)
				t = 0;
			if (t > 1800)
				t = 1800;
			System.arraycopy(ByteUtils.intToBytes(t), 0, data, 10, 2);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
	/**
	 * Same layout as buildBeaconPacket, but with a stepped interval byte. Up to 1000, the value is
	 * divided by 10 (500 gives 50). From 1001 to 5000 it is 100 + (interval - 1000) / 50, so 3000
	 * gives 140 and 5000 gives 180. Above 5000 it stays at 0xb4, also 180.
	 */
	public static byte[] buildBeaconTypePacket(ScanFilter filter, String name)
	{		
		byte[] data = new byte[18];
		data[0] = -122;
		data[1] = 67;
		data[2] = 82;
		data[3] = 20;
		data[17] = 0;
		try {
			if (name.length() < 6) {
				System.arraycopy(name.getBytes("ISO-8859-1"), 0, data, 11, name.length());
			} else {
				System.arraycopy(name.getBytes("ISO-8859-1"), 0, data, 11, 6);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (filter.getMajor() != -1) {
			System.arraycopy(ByteUtils.intToBytes(filter.getMajor()), 0, data, 4, 2);
		}else {
			//major
			data[17] |= 2;
		}
		if (filter.getMinor() != -1) {
			System.arraycopy(ByteUtils.intToBytes(filter.getMinor()), 0, data, 6, 2);
		}else {
			data[17] |= 1;
		}
		if (filter.getInterval() != -1)
		{
			if (filter.getInterval() > 5000) {
				data[8] = (byte) 0xb4;
			}else if (filter.getInterval() > 1000) {
				data[8] = (byte)(100+(((filter.getInterval()-1000)/50)&0xff));
			} else
				data[8] = (byte) (filter.getInterval() / 10);
		}else {
			data[8] = (byte)0;
		}
		if (filter.getPowerLevel() != PowerLevel.fromValue(127)) {
			data[9] = PowerLevel.toValue(filter.getPowerLevel());
		}else {
			data[9] = (byte) 127;
		}	
		if (filter.getMeasuredPower() != 100) {
			data[10] = (byte) filter.getMeasuredPower();
		}else {
			data[10] = (byte) 127;
		}
		if (filter.getProximityUuid().equals("FALSE_PROXIMITY_UUID"))
			data[17] |= 4;
		
		return data;
	}
	
	/**
	 * A 10-byte packet whose header bytes 2 and 3 differ from the other builders, followed by 6
	 * password bytes.
	 */
	public static byte[] buildLockPacket(String pwd)
	{		
		byte[] data = new byte[10];
		data[0] = -122;
		data[1] = 67;
		data[2] = -103;
		data[3] = -104;
		try {
			if (pwd.length() < 6) {
				System.arraycopy(pwd.getBytes("ISO-8859-1"), 0, data, 4, pwd.length());
			} else {
				System.arraycopy(pwd.getBytes("ISO-8859-1"), 0, data, 4, 6);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * The password fills offsets 4 to 9. After trailing zeros are trimmed, key bytes 16 to 19 go
	 * to offsets 10 to 13. An 18-byte key sends only bytes 16 and 17, and keys of 16 bytes or
	 * fewer leave those offsets zero.
	 */
	public static byte[] buildBindPacket(String key, String pwd)
	{		
		byte[] data = new byte[14];
		data[0] = -122;
		data[1] = 67;
		data[2] = 82;
		data[3] = 23;
		try {
			if (pwd.length() < 6) {
				System.arraycopy(pwd.getBytes("ISO-8859-1"), 0, data, 4, pwd.length());
			} else {
				System.arraycopy(pwd.getBytes("ISO-8859-1"), 0, data, 4, 6);
			}
			byte[] temp = key.getBytes("ISO-8859-1");
			int size = temp.length;
			for (int i = size - 1; i > 0; i--) {
				if (temp[i] == 0) {
					--size;
				}else {
					break;
				}
			}
			if (size >= 20) {
				System.arraycopy(temp, 16, data, 10, 4);
			}else if (size >= 16 && size < 20) {
				System.arraycopy(temp, 16, data, 10, (size-16));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * A piecewise curve in d = rssi - power. For d above 20 it returns 0.1. Otherwise d = 10 gives
	 * about 0.343, d = 0 gives 1.0, d = -20 gives about 6.69, and d = -45 gives -1.3 * -6 + 22 =
	 * 29.8.
	 */
	public static float estimateDistance(int power, int rssi) {
		float dist = 0;
		if (rssi > power + 20)
			dist = 0.1f;
		else if (rssi > power && rssi <= power + 20)
			dist = (float) (0.002 * (rssi - power) * (rssi - power)
					- 0.0857 * (rssi - power) + 1);
		else if (rssi > power - 15 && rssi <= power)
			dist = (float) (0.0133 * (rssi - power) * (rssi - power) - 0.0667
					* (rssi - power) + 1);
		else if (rssi > power - 25 && rssi <= power - 15)
			dist = (float) (0.033 * (rssi - power) * (rssi - power) + 0.8187
					* (rssi - power) + 9.8626);
		else if (rssi > power - 33 && rssi <= power - 25)
			dist = (float) (0.05 * (rssi - power) * (rssi - power) + 2.15
					* (rssi - power) + 32.5);
		else if (rssi > power - 39 && rssi <= power - 33)
			dist = (float) (0.0571 * (rssi - power) * (rssi - power) + 3.1143
					* (rssi - power) + 56.5429);
		else if (rssi <= power - 39)
			dist = (float) (-1.3 * (rssi - power + 39) + 22);
		return dist;
	}
	
	/**
	 * Identical to buildLockPacket except for header byte 3.
	 */
	public static byte[] buildUnlockPacket(String pwd)
	{		
		byte[] data = new byte[10];
		data[0] = -122;
		data[1] = 67;
		data[2] = -103;
		data[3] = -105;
		
		try {
			if (pwd.length() < 6) {
				System.arraycopy(pwd.getBytes("ISO-8859-1"), 0, data, 4,pwd.length());
			} else {
				System.arraycopy(pwd.getBytes("ISO-8859-1"), 0, data, 4, 6);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
	public BluetoothDevice getDevice()
	{
		return device;
	}
	
	/**
	 * Returns the stored array itself, not another copy, so callers share it with this packet.
	 */
	public byte[] getData()
	{
		return data;
	}
	
	public int getRssi()
	{
		return rssi;
	}
}

/*
 * Client for the checkOrgUserStatus call of the UserStatus service: it packs an org id and a
 * timestamp into a request buffer, sends it through the inherited invoke or asyncCall, and decodes
 * the reply into a list of USInfo and a version number. The sync path decodes the reply directly,
 * while the async path leaves decoding to CheckOrgUserStatusCallback, which calls the same static
 * unpack method, so both paths share one decoder. One shared instance is created lazily by get().
 */
package com.belrebex.protocol.userstatus;

import com.belrebex.component.aace.client.RpcClient;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.MessagePacker;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class UserStatusClient extends RpcClient {

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile UserStatusClient uniqInstance = null;

	/**
	 * @return the singleton object of UserStatusClient
	 */
	public static UserStatusClient get() {
		// Double-checked locking: the volatile field lets callers skip the lock once the instance
		// exists, and the second check under the lock stops two threads from both constructing
		// one.
		if (uniqInstance != null)
			return uniqInstance;
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new UserStatusClient();
		uniqLock_.unlock();
		return uniqInstance;
	}

	public static byte[] __packCheckOrgUserStatus(long orgId, long timestamp) {
		MessagePacker __packer = new MessagePacker();
		byte __versionCode_ = 2;
		// The 3 bytes hold the version byte and the two field tags, so the buffer is filled
		// exactly by the puts below.
		int __size = 3 + MessagePacker.longSize(orgId) + MessagePacker.longSize(timestamp);
		byte[] __data = new byte[__size];
		__packer.setPackBuffer(__data);
		__packer.putByte(__versionCode_);
		__packer.putByte((byte)2);
		__packer.putLong(orgId);
		__packer.putByte((byte)2);
		__packer.putLong(timestamp);
		return __data;
	}

	public static int __unpackCheckOrgUserStatus(ResponseNode __response,
			ArrayList<USInfo> customizeStatus, LongResult version) {
		int __ret = __response.getRetcode();
		// A nonzero code from the response header is returned as is, and both outputs are left
		// untouched.
		if (__ret != 0) {
			return __ret;
		}
		MessagePacker __packer = new MessagePacker();
		__packer.setUnpackBuffer(__response.getRspdata());
		try {
			USInfo __unit_customizeStatus;
			int __count_customizeStatus;
			// The body starts with the service's own result code, which replaces the 0 taken from
			// the response header.
			__ret = __packer.getInt();
			byte __version = __packer.getByte();
			if (__version < 2) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			byte __dataType;
			__dataType = __packer.getFieldType().baseType;
			if (!MessagePacker.matchType(__dataType, (byte)4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			__count_customizeStatus = __packer.getInt();
			// Rejects negative counts and counts above 10M before ensureCapacity, so a bad count
			// cannot cause a huge allocation.
			if (__count_customizeStatus > 10 * 1024 * 1024 || __count_customizeStatus < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			customizeStatus.ensureCapacity(__count_customizeStatus);
			for (int __i = 0; __i < __count_customizeStatus; ++__i) {
				__unit_customizeStatus = null;
				if (__unit_customizeStatus == null) {
					__unit_customizeStatus = new USInfo();
				}
				__unit_customizeStatus.unpackData(__packer);
				customizeStatus.add(__unit_customizeStatus);
			}
			__dataType = __packer.getFieldType().baseType;
			if (!MessagePacker.matchType(__dataType, (byte)2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			version.setValue(__packer.getLong());
		} catch (PackException e) {
			// A decode failure becomes -90006 only when the service reported success; a nonzero
			// service code is kept. Items decoded before the failure stay in customizeStatus.
			if (__ret == 0) {
				__ret = -90006;
			}
		}

		return __ret;
	}

	public int checkOrgUserStatus(long orgId, long timestamp,
			ArrayList<USInfo> customizeStatus, LongResult version) {
		// Uses a 10000 ms timeout and sets the priority flag.
		return checkOrgUserStatus(orgId, timestamp, customizeStatus, version, 10000, true);
	}

	public int checkOrgUserStatus(long orgId, long timestamp,
			ArrayList<USInfo> customizeStatus, LongResult version,
			int timeoutMs, boolean isPriority) {
		String service = "UserStatus";
		String servant = "checkOrgUserStatus";

		byte[] __data = __packCheckOrgUserStatus(orgId, timestamp);

		ResponseNode __response = invoke(service, servant, __data,
				timeoutMs, isPriority);
		return __unpackCheckOrgUserStatus(__response, customizeStatus, version);
	}

	public boolean async_checkOrgUserStatus(long orgId, long timestamp,
			CheckOrgUserStatusCallback callback) {
		return async_checkOrgUserStatus(orgId, timestamp, callback, 10000, true);
	}

	public boolean async_checkOrgUserStatus(long orgId, long timestamp,
			CheckOrgUserStatusCallback callback, int timeoutMs,
			boolean isPriority) {
		String service = "UserStatus";
		String servant = "checkOrgUserStatus";

		byte[] __data = __packCheckOrgUserStatus(orgId, timestamp);

		return asyncCall(service, servant, __data, callback, timeoutMs, isPriority);
	}
}

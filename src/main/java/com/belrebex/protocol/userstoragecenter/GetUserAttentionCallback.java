package com.belrebex.protocol.userstoragecenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Base for GetUserAttention replies. The list and version are passed regardless of retcode, so
 * check retcode before relying on them.
 */
public abstract class GetUserAttentionCallback implements ResponseCallback {

	@Override
	public void __process(ResponseNode res) {
		LongResult version_ = new LongResult();
		ArrayList<StorageUser> corus_ = new ArrayList<StorageUser>();
		int retcode_ = UserStorageCenterClient.__unpackGetUserAttention(res, version_, corus_);
		process(retcode_, version_.getValue(), corus_);
	}

	/**
	 * 
	 * @param retcode Request result code, to the results of the OK said
	 * @param version Version
	 * @param corus Attention to the user
	 */
	protected abstract void process(int retcode, long version, ArrayList<StorageUser> corus);

}

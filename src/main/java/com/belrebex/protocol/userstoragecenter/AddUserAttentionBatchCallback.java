package com.belrebex.protocol.userstoragecenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Base for AddUserAttentionBatch replies. succ and version are passed to process even when retcode
 * is non-zero, so check retcode first.
 */
public abstract class AddUserAttentionBatchCallback implements ResponseCallback {

	@Override
	public void __process(ResponseNode res) {
		ConnectResult succ_ = new ConnectResult();
		LongResult version_ = new LongResult();
		int retcode_ = UserStorageCenterClient.__unpackAddUserAttentionBatch(res, succ_, version_);
		process(retcode_, succ_.getValue(), version_.getValue());
	}

	/**
	 * 
	 * @param retcode Request result code, to the results of the OK said
	 * @param succ Success flag
	 * @param version Version
	 */
	protected abstract void process(int retcode, boolean succ, long version);

}

package com.belrebex.protocol.userstoragecenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.result.ConnectResult;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Base for AddUserAttention replies. process receives succ and version whatever the retcode is, so
 * retcode decides whether they mean anything.
 */
public abstract class AddUserAttentionCallback implements ResponseCallback {

	@Override
	public void __process(ResponseNode res) {
		ConnectResult succ_ = new ConnectResult();
		LongResult version_ = new LongResult();
		int retcode_ = UserStorageCenterClient.__unpackAddUserAttention(res, succ_, version_);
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

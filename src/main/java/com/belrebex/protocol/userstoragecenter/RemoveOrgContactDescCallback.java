package com.belrebex.protocol.userstoragecenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * Base for RemoveOrgContactDesc replies. version reaches process even when retcode is non-zero, so
 * check retcode first.
 */
public abstract class RemoveOrgContactDescCallback implements ResponseCallback {

	@Override
	public void __process(ResponseNode res) {
		LongResult version_ = new LongResult();
		int retcode_ = UserStorageCenterClient.__unpackRemoveOrgContactDesc(res, version_);
		process(retcode_, version_.getValue());
	}

	/**
	 * 
	 * @param retcode Request result code, to the results of the OK said.
	 * @param version Version
	 */
	protected abstract void process(int retcode, long version);

}

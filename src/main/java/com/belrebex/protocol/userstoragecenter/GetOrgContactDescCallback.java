package com.belrebex.protocol.userstoragecenter;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.TreeMap;

/**
 * Base for GetOrgContactDesc replies. The map is a TreeMap, so keys arrive in sorted order. It is
 * passed even when retcode is non-zero.
 */
public abstract class GetOrgContactDescCallback implements ResponseCallback {

	@Override
	public void __process(ResponseNode res) {
		TreeMap<String,String> contactDesCache_ = new TreeMap<String,String>();
		LongResult version_ = new LongResult();
		int retcode_ = UserStorageCenterClient.__unpackGetOrgContactDesc(res, contactDesCache_, version_);
		process(retcode_, contactDesCache_, version_.getValue());
	}

	/**
	 * 
	 * @param retcode Request result code, to the results of the OK said
	 * @param contactDesCache Organize internal contact contactDesCache
	 * @param version Version
	 */
	protected abstract void process(int retcode, TreeMap<String,String> contactDesCache, long version);

}

package com.belrebex.protocol.userstatus;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.result.LongResult;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * Base for CheckOrgUserStatus replies: decodes the response, then passes the results to the
 * subclass's process method.
 */
public abstract class CheckOrgUserStatusCallback implements ResponseCallback {

	@Override
	public void __process(ResponseNode res) {
		ArrayList<USInfo> customizeStatus_ = new ArrayList<USInfo>();
		LongResult version_ = new LongResult();
		// If the server returns a non-zero retcode, the list stays empty. If decoding fails
		// partway, the list may hold only the entries read before the failure.
		int retcode_ = UserStatusClient.__unpackCheckOrgUserStatus(res, customizeStatus_, version_);
		process(retcode_, customizeStatus_, version_.getValue());
	}

	/**
	 * 
	 * @param retcode Request result code, to the results of the OK said
	 * @param customizeStatus The Customize status of users
	 * @param version Version
	 */
	protected abstract void process(int retcode, ArrayList<USInfo> customizeStatus, long version);

}

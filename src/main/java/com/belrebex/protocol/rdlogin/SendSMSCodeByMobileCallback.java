/*
 * Turns a raw response into a call to the subclass's process with only the integer result decoded
 * by RDLoginClient.__unpackSendSMSCodeByMobile.
 */
package com.belrebex.protocol.rdlogin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class SendSMSCodeByMobileCallback implements ResponseCallback {

	@Override
	public void __process(ResponseNode _response) {
		process(RDLoginClient.__unpackSendSMSCodeByMobile(_response));
	}

	protected abstract void process(int result);
}

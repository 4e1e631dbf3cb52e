/*
 * Forwards only the integer result of RDLoginClient.__unpackUpdatePassword on the response to the
 * subclass's abstract process method.
 */
package com.belrebex.protocol.rdlogin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class UpdatePasswordCallback implements ResponseCallback {

	@Override
	public void __process(ResponseNode _response) {
		process(RDLoginClient.__unpackUpdatePassword(_response));
	}

	protected abstract void process(int result);
}

/*
 * Passes a fresh StringResult with the response to RDLoginClient.__unpackSetNewPsw; Java evaluates
 * arguments left to right, so the holder's value is read after unpacking returns.
 */
package com.belrebex.protocol.rdlogin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.result.StringResult;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class SetNewPswCallback implements ResponseCallback {

	@Override
	public void __process(ResponseNode _response) {
		StringResult __l_newPsw = new StringResult();
		process(RDLoginClient.__unpackSetNewPsw(_response, __l_newPsw), __l_newPsw.getValue());
	}

	protected abstract void process(int result, String newPsw);
}

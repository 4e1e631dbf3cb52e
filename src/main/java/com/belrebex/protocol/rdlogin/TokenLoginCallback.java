/*
 * Creates an empty CYLoginInfo, passes it with the response to RDLoginClient.__unpackTokenLogin,
 * then gives that same object and the returned result code to process.
 */
package com.belrebex.protocol.rdlogin;

import com.belrebex.component.aace.callback.ResponseCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class TokenLoginCallback implements ResponseCallback {

	@Override
	public void __process(ResponseNode _response) {
		CYLoginInfo __l_loginInfo = new CYLoginInfo();
		process(RDLoginClient.__unpackTokenLogin(_response, __l_loginInfo), __l_loginInfo);
	}

	protected abstract void process(int result, CYLoginInfo loginInfo);
}

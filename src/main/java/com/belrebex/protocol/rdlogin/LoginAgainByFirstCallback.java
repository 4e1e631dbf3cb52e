/*
 * __process creates fresh RDLoginInfo and CYLoginInfo objects and hands them with the node to
 * RDLoginClient.__unpackLoginAgainByFirst. It then calls process with the returned int and both
 * objects.
 */
package com.belrebex.protocol.rdlogin;

import com.belrebex.component.aace.handler.ResponseHandler;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class LoginAgainByFirstCallback implements ResponseHandler  {

	abstract protected void process(int res, RDLoginInfo loginInfo, CYLoginInfo cyLoginInfo);

	@Override
	public void __process(ResponseNode node){
	RDLoginInfo loginInfo = new RDLoginInfo();
	CYLoginInfo cyLoginInfo = new CYLoginInfo();
	process( RDLoginClient.__unpackLoginAgainByFirst(node, loginInfo, cyLoginInfo), loginInfo, cyLoginInfo);
	}	
}

/*
 * __process creates a fresh CYLoginInfo and hands it with the node to
 * RDLoginClient.__unpackLoginAgainByMgr. It then calls process with the returned int and that
 * object.
 */
package com.belrebex.protocol.rdlogin;

import com.belrebex.component.aace.handler.ResponseHandler;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class LoginAgainByMgrCallback implements ResponseHandler  {

	abstract protected void process(int res, CYLoginInfo cyLoginInfo);

	@Override
	public void __process(ResponseNode node){
	CYLoginInfo cyLoginInfo = new CYLoginInfo();
	process( RDLoginClient.__unpackLoginAgainByMgr(node, cyLoginInfo), cyLoginInfo);
	}	
}

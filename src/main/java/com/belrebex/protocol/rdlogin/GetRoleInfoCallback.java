/*
 * __process creates an empty role list and hands it with the node to
 * RDLoginClient.__unpackGetRoleInfo. It then calls the subclass's process with the returned int
 * and that same list.
 */
package com.belrebex.protocol.rdlogin;

import com.belrebex.component.aace.handler.ResponseHandler;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class GetRoleInfoCallback implements ResponseHandler  {

	abstract protected void process(int res, ArrayList<RDRoleInfo> roleInfo);

	@Override
	public void __process(ResponseNode node){
	ArrayList<RDRoleInfo> roleInfo = new ArrayList<RDRoleInfo>();
	process( RDLoginClient.__unpackGetRoleInfo(node, roleInfo), roleInfo);
	}	
}

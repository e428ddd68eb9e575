/*
 * Stand-in for Cling 1.0's Browse callback (no registry serves Cling): invokes the Browse action
 * of a ContentDirectory service for an object id and hands the DIDL content it answers with to
 * received.
 */
package org.teleal.cling.support.contentdirectory.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLContent;

public abstract class Browse extends ActionCallback {

	public Browse(Service service, String objectID, BrowseFlag flag) {
		super(new ActionInvocation(service.getAction("Browse")));
		actionInvocation.setInput("ObjectID", objectID);
		actionInvocation.setInput("BrowseFlag", flag);
	}

	@Override
	public void success(ActionInvocation invocation) {
		received(invocation, (DIDLContent) invocation.getOutput("Result"));
	}

	public abstract void received(ActionInvocation actionInvocation, DIDLContent didl);
}

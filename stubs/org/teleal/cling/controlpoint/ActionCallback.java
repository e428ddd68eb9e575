/*
 * Stand-in for Cling 1.0's ActionCallback (no registry serves Cling): an action invocation and
 * what to do with its outcome. Run by the control point, it finds the action's device in the
 * registry by UDN, has that device's local service execute the action in this process, then
 * calls success or failure.
 */
package org.teleal.cling.controlpoint;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.LocalService;
import org.teleal.cling.model.meta.Service;

public abstract class ActionCallback implements Runnable {

	protected final ActionInvocation actionInvocation;
	protected ControlPoint controlPoint;

	protected ActionCallback(ActionInvocation actionInvocation) {
		this.actionInvocation = actionInvocation;
	}

	public ActionInvocation getActionInvocation() {
		return actionInvocation;
	}

	public ControlPoint getControlPoint() {
		return controlPoint;
	}

	public void setControlPoint(ControlPoint controlPoint) {
		this.controlPoint = controlPoint;
	}

	public void run() {
		Service service = actionInvocation.getAction().getService();
		Device device = controlPoint.getRegistry().getDevice(service.getDevice().getIdentity().getUdn(), false);
		Service target = device == null ? null : device.findService(service.getServiceType());
		if (!(target instanceof LocalService)) {
			failure(actionInvocation, "No service " + service.getServiceType() + " on device "
					+ service.getDevice().getIdentity().getUdn() + " in the registry");
			return;
		}
		try {
			((LocalService<?>) target).execute(actionInvocation);
		} catch (ActionException ex) {
			failure(actionInvocation, ex.getMessage());
			return;
		}
		success(actionInvocation);
	}

	public abstract void success(ActionInvocation invocation);

	public abstract void failure(ActionInvocation invocation, String defaultMsg);
}

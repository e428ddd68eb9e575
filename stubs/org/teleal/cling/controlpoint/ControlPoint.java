/*
 * Stand-in for Cling 1.0's ControlPoint (no registry serves Cling): runs an action callback on a
 * thread of its own against the devices in the registry, in this process (no SOAP).
 */
package org.teleal.cling.controlpoint;

import org.teleal.cling.registry.Registry;

public class ControlPoint {

	private final Registry registry;

	public ControlPoint(Registry registry) {
		this.registry = registry;
	}

	public Registry getRegistry() {
		return registry;
	}

	public void execute(ActionCallback callback) {
		callback.setControlPoint(this);
		Thread thread = new Thread(callback, "ControlPoint " + callback.getActionInvocation().getAction().getName());
		thread.setDaemon(true);
		thread.start();
	}
}

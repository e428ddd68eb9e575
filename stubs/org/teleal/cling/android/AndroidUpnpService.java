/*
 * Stand-in for Cling 1.0's AndroidUpnpService (no registry serves Cling): what a client gets
 * through the binder of AndroidUpnpServiceImpl, the UPnP stack's registry and control point.
 */
package org.teleal.cling.android;

import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.registry.Registry;

public interface AndroidUpnpService {

	Registry getRegistry();

	ControlPoint getControlPoint();
}

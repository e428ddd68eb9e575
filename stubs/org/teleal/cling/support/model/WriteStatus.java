/*
 * Stand-in for Cling 1.0's WriteStatus (no registry serves Cling): whether a DIDL-Lite object may
 * be changed.
 */
package org.teleal.cling.support.model;

public enum WriteStatus {
	WRITABLE, NOT_WRITABLE, UNKNOWN
}

/*
 * Stand-in for Cling 1.0's BrowseFlag (no registry serves Cling): what a Browse asks for, the
 * object itself (METADATA) or its children (DIRECT_CHILDREN).
 */
package org.teleal.cling.support.model;

public enum BrowseFlag {
	METADATA, DIRECT_CHILDREN
}

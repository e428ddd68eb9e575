/*
 * Stand-in for Cling 1.0's ActionException (no registry serves Cling): an action that could not
 * be executed, with the reason.
 */
package org.teleal.cling.model.action;

public class ActionException extends Exception {

	public ActionException(String message) {
		super(message);
	}

	public ActionException(String message, Throwable cause) {
		super(message, cause);
	}
}

/*
 * Stand-in for Cling 1.0's ActionInvocation (no registry serves Cling): one call of an action,
 * its input values by argument name (in the order set) and its output values by name.
 */
package org.teleal.cling.model.action;

import org.teleal.cling.model.meta.Action;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActionInvocation {

	private final Action action;
	private final Map<String, Object> input = new LinkedHashMap<String, Object>();
	private final Map<String, Object> output = new HashMap<String, Object>();

	public ActionInvocation(Action action) {
		this.action = action;
	}

	public Action getAction() {
		return action;
	}

	public void setInput(String argumentName, Object value) {
		input.put(argumentName, value);
	}

	/** The input values in the order they were set. */
	public Object[] getInputValues() {
		return input.values().toArray();
	}

	public void setOutput(String argumentName, Object value) {
		output.put(argumentName, value);
	}

	public Object getOutput(String argumentName) {
		return output.get(argumentName);
	}
}

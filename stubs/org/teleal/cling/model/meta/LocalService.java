/*
 * Stand-in for Cling 1.0's LocalService (no registry serves Cling): a service this process
 * serves through an implementation object. An action is executed by calling the implementation's
 * public method named as the action (first letter in lower case) with the invocation's input
 * values; what it returns is the output "Result".
 */
package org.teleal.cling.model.meta;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.types.UDAServiceType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LocalService<T> extends Service {

	private final T implementation;

	public LocalService(UDAServiceType serviceType, T implementation) {
		super(serviceType);
		this.implementation = implementation;
	}

	public void execute(ActionInvocation invocation) throws ActionException {
		String actionName = invocation.getAction().getName();
		String methodName = Character.toLowerCase(actionName.charAt(0)) + actionName.substring(1);
		Object[] arguments = invocation.getInputValues();
		for (Method method : implementation.getClass().getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterTypes().length == arguments.length) {
				try {
					invocation.setOutput("Result", method.invoke(implementation, arguments));
					return;
				} catch (InvocationTargetException ex) {
					if (ex.getCause() instanceof ActionException) {
						throw (ActionException) ex.getCause();
					}
					throw new ActionException(actionName + " failed: " + ex.getCause(), ex.getCause());
				} catch (IllegalAccessException ex) {
					throw new ActionException(actionName + " failed: " + ex, ex);
				}
			}
		}
		throw new ActionException("No action " + actionName + " in " + getServiceType());
	}
}

/*
 * Declares a single no-argument callback, performAction, for listeners to implement.
 */
package com.lanravo.activity;

public interface ActionListener {
    public void performAction();  
}

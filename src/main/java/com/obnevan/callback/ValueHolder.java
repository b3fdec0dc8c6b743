/*
 * Declares a getter and setter pair for a single int value.
 */
package com.obnevan.callback;

public interface ValueHolder {
	public int getValue();
	public void setValue( int v);
}

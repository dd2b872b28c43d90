/*
 * Holds a package-visible int count, read through getCount; it starts at zero.
 */
package com.obbevel.common.counter;

public class Counter{
	
	int count;

	public int getCount() {
		return count;
	}

}

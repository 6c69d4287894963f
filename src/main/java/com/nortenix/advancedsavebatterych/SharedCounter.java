package com.nortenix.advancedsavebatterych;

/**
 * Which settings tab is being built: 1 for the right tab, 0 for the middle one.
 */
class SharedCounter {
	static int value;
}

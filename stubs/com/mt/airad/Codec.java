/*
 * Stand-in for the com.mt.airad ad SDK's text codec: it passes text through unchanged.
 */
package com.mt.airad;

class Codec {
	static String decode(String input) {
		return input;
	}

	static String encode(String input) {
		return input;
	}
}

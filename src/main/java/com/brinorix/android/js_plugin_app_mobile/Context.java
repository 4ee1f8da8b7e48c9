/*
 * Process-wide start timestamp, set once, from which running time is measured.
 */
package com.brinorix.android.js_plugin_app_mobile;

class Context {
	private static long startTime;

	public static void recordTime() {
		// Only the first call stores a time; later calls keep the original start.
		if (startTime <= 0) {
			startTime = System.currentTimeMillis();
		}
	}

	public static long getRunningTime() {
		return System.currentTimeMillis() - startTime;
	}
}

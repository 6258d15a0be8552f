package com.ibm.xmeta.diagnostic.util;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.apache.commons.lang.time.StopWatch;

/**
 * Measures the elapsed time of a diagnostic run.
 */
public class Timer {

	private StopWatch stopWatch_ = new StopWatch();

	public void start() {
		stopWatch_.reset();
		stopWatch_.start();
	}

	/**
	 * Stops the timer; a timer that is not running keeps its last elapsed time.
	 */
	public void stop() {
		try {
			stopWatch_.stop();
		} catch (IllegalStateException e) {
			// not running: keep the last elapsed time
		}
	}

	/**
	 * Returns the elapsed time as H:mm:ss.SSS.
	 */
	public String formatElapsedTime() {
		return DurationFormatUtils.formatDurationHMS(stopWatch_.getTime());
	}
}

/* Stand-in for Google Play services' PendingResult: here the result is there at once. */
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public class PendingResult<R> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	/**
	 * Time and unit are ignored here; the real await blocks for up to that long.
	 */
	public R await(long time, TimeUnit unit) {
		return result;
	}
}

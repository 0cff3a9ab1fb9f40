/*
 * Chained setup for a counting text view: set a target number and a duration, optionally an end
 * callback, then call start.
 */
package com.fenlazo.market.presentation.view.risenumber;

public interface RiseNumberBase {
	// int
	public RiseNumberTextView withNumber(int number);

	// float
	public RiseNumberTextView withNumber(float number);

	public RiseNumberTextView withNumber(long number);

	// set duration time
	public RiseNumberTextView setDuration(long duration);

	public void setOnEnd(RiseNumberTextView.EndListener callback);

	// must call method
	public void start();
}

/*
 * Callback contract for the task classes, which report each outcome tagged with the int they were
 * constructed with.
 */
package it.seat.fe.mobile.glamoodroidmerchant.task;

public interface TaskListener {

	public static final int RETREIVE_TOKEN = 0;
	public static final int	LOAD_USER=1;
	public static final int PROFILE=2;
	public static final int DEALS=3;
	public static final int COUPON=4;
	public static final int MODIFY=5;
	public static final int BURN=6;
	public static final int CODE=7;
	public static final int CAMERA=8;
	
	/**
	 * The shown tasks never pass a null result here.
	 */
	void onTaskCompleted(int name, Object result);
	
	void onTaskFailed(int name);
}

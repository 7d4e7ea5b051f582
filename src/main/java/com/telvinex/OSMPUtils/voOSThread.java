package com.telvinex.OSMPUtils;

/**
 * Runs nativeOnRun() on one Java thread; at most one is started at a time.
 */
public class voOSThread {
	private static final String TAG = "@@@voOSThread";
	private long nativeContext_ = 0;
	
	private volatile Thread threadPlayback;
	
	private class voRunnable implements Runnable {		
		private voOSThread thread_;
		
		public voRunnable(voOSThread thread) {
			thread_ = thread;
		}
	
		public void run() {
			thread_.playback();
		}
	}
	
	private voRunnable runnable_;
	
	public voOSThread() { 
		voLog.i(TAG, "Construct!");
	}   
	
	public int start() {
		voLog.i(TAG, "voOSThread start");
		
		if ( runnable_ == null ) runnable_ = new voRunnable(this);
		// A second start() does nothing while the thread is still set.
		if ( threadPlayback == null ){ 
			threadPlayback = new Thread(runnable_,"voOS Java Thread for C");
			// Priority 8 sits above Thread.NORM_PRIORITY (5).
			threadPlayback.setPriority(8);
			threadPlayback.start();
		}
		
		return 0;
	}
	
	/**
	 * Polls every 2 ms until playback() clears the thread; it only waits and blocks until
	 * nativeOnRun() returns. An interrupt does not end the wait; the caller's interrupt flag is
	 * set again when it returns.
	 */
	public int stop() {
		boolean interrupted = false;
		while (threadPlayback != null) {
	        	try {
					Thread.sleep(2);
				} catch (InterruptedException e) {					
					interrupted = true;
				}
		}
		if (interrupted)
			Thread.currentThread().interrupt();
		voLog.i(TAG, "voOSThread stopped!");
		return 0;
	}
	
	public void playback(){
		voLog.i(TAG, "voOSThread running");
		nativeOnRun();
		// Clearing these lets stop() return and a later start() create a new thread.
		runnable_ = null;
		threadPlayback = null;
	}

	protected native int nativeOnRun();
}

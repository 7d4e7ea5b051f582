/*
 * Plain holder for a suspend flag, a paused flag, a suspend time stamp and an API level. The
 * setters store values unchanged. Defaults are false, false, -1 and 2. The fields are
 * package-private, so code in the same package can also write them directly.
 */
package com.telvinex.OSMPUtils;

public class voOSSuspendInfo {
	boolean bSuspend = false;
	boolean bPaused = false;
	long suspendTimeStamp = -1;
	int APILevel = 2;
	public int getAPILevel() {
		return APILevel;
	}
	public void setAPILevel(int aPILevel) {
		APILevel = aPILevel;
	}
	public boolean isSuspend() {
		return bSuspend;
	}
	public void setSuspendStatus(boolean bSuspend) {
		this.bSuspend = bSuspend;
	}
	public boolean isPaused() {
		return bPaused;
	}
	public void setPausedStatus(boolean bPaused) {
		this.bPaused = bPaused;
	}
	public long getSuspendTimeStamp() {
		return suspendTimeStamp;
	}
	public void setSuspendTimeStamp(long suspendTimeStamp) {
		this.suspendTimeStamp = suspendTimeStamp;
	}	
}

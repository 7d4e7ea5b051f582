/*
 * Exposes separate connection port numbers for audio and for video.
 */
package com.telvinex.OSMPUtils;

public interface voOSConnectPortInfo {
	public int AudioConnectPort();
	public int VideoConnectPort();
}

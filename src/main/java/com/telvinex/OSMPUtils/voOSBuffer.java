package com.telvinex.OSMPUtils;

/**
 * Timestamped byte data handed between the player and the application.
 */
public interface voOSBuffer {
	/**
	 * get the audio/video timestamp
	 */
	public long getTimestamp();
	public int getBufferSize();
	public byte[] getBuffer();
}

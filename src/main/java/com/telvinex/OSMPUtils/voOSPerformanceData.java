/*
 * Read-only set of codec type, bitrate, video width and height, profile level and FPS.
 */
package com.telvinex.OSMPUtils;

/** Performance data */
public interface voOSPerformanceData {

	public int CodecType();

	public int BitRate();

	public int VideoWidth();

	public int VideoHeight();

	public int ProfileLevel();

	public int FPS();
}

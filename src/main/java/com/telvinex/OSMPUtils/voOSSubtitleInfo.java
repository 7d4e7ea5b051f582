/*
 * Gives a subtitle track's language, coding type and alignment.
 */
package com.telvinex.OSMPUtils;

public interface voOSSubtitleInfo {
	String Language();
	int CodingType();
	String Align();
}

/*
 * A timed tag: a time stamp, data bytes with their size, a flag and a reserved object.
 */
package com.telvinex.OSMPUtils;

public interface voOSTimedTag {
	long	TimeStamp();
	int		Size();
	byte[]  Data();
	int		Flag();
	
	Object  Reserve();
}

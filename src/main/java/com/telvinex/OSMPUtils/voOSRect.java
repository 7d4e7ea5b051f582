/*
 * A rectangle given by four int edges: Left, Top, Right, Bottom.
 */
package com.telvinex.OSMPUtils;

public interface voOSRect {
	int Left();
	int Top();
	int Right();
	int Bottom();
}

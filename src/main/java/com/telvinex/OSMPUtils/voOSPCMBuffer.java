/*
 * Subtype of voOSBuffer with no added members, so it only tags a buffer kind.
 */
package com.telvinex.OSMPUtils;

public interface voOSPCMBuffer extends voOSBuffer {
}

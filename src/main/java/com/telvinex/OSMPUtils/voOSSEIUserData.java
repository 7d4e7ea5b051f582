/*
 * Gives a data buffer with a field count and each field's length by index.
 */
package com.telvinex.OSMPUtils;

public interface voOSSEIUserData {
    int getFieldCount();

    int getFieldLength( int index );

    byte[] getDataBuffer();
}

/*
 * Index-based access to entries, each holding data ID, value, URI and language strings.
 */
package com.telvinex.OSMPUtils;

public interface voOSSessionData {
	int getCount();

	String getDataID( int index );

	String getValue( int index );

	String getURI( int index );

	String getLanguage( int index );
}

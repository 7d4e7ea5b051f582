/*
 * Holds one HTTP header name and value, plus an int flag and any flag-data object. The constructor
 * sets all of them, and there are only getters.
 */
package com.telvinex.OSMPUtils;

public class voOSHTTPHeader{
	private String HeaderName;
	private String HeaderValue;
	private int Flag;
	private Object FlagData;
	/**
	 * No argument is checked, so null values are stored and returned as given.
	 */
	public voOSHTTPHeader(String name, String value, int flag, Object flagData){
	    HeaderName = name;
	    HeaderValue = value;
	    Flag = flag;
	    FlagData = flagData;
	}
	public String getHeaderName(){
		return HeaderName;
	}
	public String getHeaderValue(){
		return HeaderValue;
	}
	public int getFlag(){
	    return Flag;
	}
	public Object getFlagData(){
	    return FlagData;
	}
}

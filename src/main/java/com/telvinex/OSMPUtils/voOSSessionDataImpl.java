/*
 * Collects session data entries of four strings each, decoded from a Parcel by the static parse().
 * The index getters read the list that parse() fills. The constructor is protected, so outside the
 * package instances come from parse() or subclasses.
 */
package com.telvinex.OSMPUtils;

import android.os.Parcel;

import java.util.ArrayList;

public class voOSSessionDataImpl implements voOSSessionData {
	private ArrayList<Item> items = new ArrayList<Item>();

	private static final String TAG = "@@@voOSSessionDataImpl";

	public class Item {

		private String mDataID;
		private String mValue;
		private String mURI;
		private String mLanguage;

		public String getDataID() {
			return mDataID;
		}

		public String getValue() {
			return mValue;
		}

		public String getURI() {
			return mURI;
		}

		public String getLanguage() {
			return mLanguage;
		}
	}

	protected voOSSessionDataImpl() {

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public String getDataID( int index ) {
		return items.get( index ).getDataID();
	}

	@Override
	public String getValue( int index ) {
		return items.get( index ).getValue();
	}

	@Override
	public String getURI( int index ) {
		return items.get( index ).getURI();
	}

	@Override
	public String getLanguage( int index ) {
		return items.get( index ).getLanguage();
	}

	public ArrayList<Item> getItems() {
		return items;
	}

	/**
	 * Reads groups of four strings until the parcel's data runs out. It checks the remaining size
	 * before each of the last three reads, and drops a trailing incomplete group. For example,
	 * seven strings give one item and the last three are discarded. Returns null for a null parcel
	 * and recycles the parcel afterwards.
	 */
	public static voOSSessionDataImpl parse( Parcel data ) {
		if ( data == null ) {
			return null;
		}

		voOSSessionDataImpl sessionData = new voOSSessionDataImpl();

		data.setDataPosition( 0 );

		while ( data.dataPosition() < data.dataSize() ) {
			// Item is an inner class, so it is created through the owning instance.
			Item item = sessionData.new Item();
			item.mDataID = data.readString();
			if ( data.dataPosition() < data.dataSize() ) {
				item.mValue = data.readString();
			} else {
				break;
			}
			if ( data.dataPosition() < data.dataSize() ) {
				item.mURI = data.readString();
			} else {
				break;
			}
			if ( data.dataPosition() < data.dataSize() ) {
				item.mLanguage = data.readString();
			} else {
				break;
			}

			// An item is added only after all four of its strings were read.
			sessionData.items.add( item );

			voLog.i( TAG, "DataID: " + item.mDataID + " | Value:" + item.mValue
					+ " | URI:" + item.mURI + " | Language:" + item.mLanguage );
		}

		data.recycle();

		return sessionData;
	}
}

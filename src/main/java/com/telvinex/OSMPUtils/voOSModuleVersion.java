package com.telvinex.OSMPUtils;

/**
 * Pairs a module type with its version string.
 */
public interface voOSModuleVersion {
	// get the module type
	public int GetModuleType();

	// get the version string of that module
	public String GetVersion();
}

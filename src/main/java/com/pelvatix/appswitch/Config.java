package com.pelvatix.appswitch;

import com.pelvatix.util.ConfigSection;

/**
 * Loaded through ConfigManager. urlFormat is formatted with this app's package name.
 */
public class Config extends ConfigSection {
	// %s is replaced with package name.
	public String urlFormat;
}

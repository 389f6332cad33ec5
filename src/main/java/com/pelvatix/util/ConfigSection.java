package com.pelvatix.util;

/**
 * 
 * Base class for configuration sections loaded by ConfigManager.
 */
public class ConfigSection {
	
}

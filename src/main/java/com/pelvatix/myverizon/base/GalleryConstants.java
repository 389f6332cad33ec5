/*
 * Process-wide flags kept in static fields, so every class reads and writes the same values.
 */
package com.pelvatix.myverizon.base;

public class GalleryConstants {
	static public boolean imagesFetched = false;
	static public boolean calledOnce = false;
	static public boolean bannersLoaded = false;
	static public boolean autoFling = false;
	static public boolean sessionStarted = false;

}

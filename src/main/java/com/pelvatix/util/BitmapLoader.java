/*
 * Keeps where image bytes come from apart from how they are decoded.
 */
package com.pelvatix.util;

import java.io.InputStream;

public interface BitmapLoader {

	/** Opens the image known by the given id (a URL or path) for BitmapManager to decode. */
	public InputStream load(String id) throws Exception;
}

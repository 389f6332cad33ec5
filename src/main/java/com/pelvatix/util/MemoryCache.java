/*
 * An LruCache that keeps the default sizeOf, so maxSize counts entries.
 */
package com.pelvatix.util;

import android.util.LruCache;

public class MemoryCache<K, V> extends LruCache<K, V> {

	public MemoryCache(int maxSize) {
		super(maxSize);
	}
}

/*
 * Stores downloaded data as files in the app's cache directory, one file per id, named from the
 * id's hashCode. put copies a stream to the file and returns its path, and get opens the file only
 * if it was modified at or after a cutoff. A static lock serializes put, get and the static clear
 * across all instances.
 */
package com.pelvatix.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCache {
	
	private static final Object lock = new Object();
	private File cacheDir;
	
	public FileCache(Context context) {
		cacheDir = context.getCacheDir();
	}
	
	public String put(String id, InputStream is) throws IOException {
		
		synchronized (lock) {
			File f = getFilePath(id);
			OutputStream output = new FileOutputStream(f);
			byte[] buffer = new byte[1024];
			int read = 0;
			try {
				while ((read = is.read(buffer)) > 0) {
					output.write(buffer, 0, read);
				}
			} catch (IOException e) {
				// A failed copy removes the partial file so that a later get cannot return
				// truncated data, then the error is rethrown.
				output.close();
				f.delete();
				throw e;
			}
			output.close();
			return f.getAbsolutePath();
		}

	}
	
	public InputStream get(String id) {
		return get(id,0);
	}
	
	/**
	 * Attempt to load from this file cache if it is newer than newerThan.
	 * If file is older, delete on exit and return null.
	 * @param id
	 * @param newerThan UTC in milliseconds.
	 * @return
	 */
	public InputStream get(String id, long newerThan) {
		
		InputStream stream = null;
		synchronized (lock) {
			File f = getFilePath(id);
			// A missing file reports 0, so with newerThan 0 it falls through to the open, which
			// fails and gives null. deleteOnExit removes a stale file only when the process ends.
			if (f.lastModified() < newerThan) {
				f.deleteOnExit();
			} else {
				try {
					stream = new FileInputStream(f);
				} catch (FileNotFoundException ex) {
					/* file does not exist */
				}
			}
		}
		return stream;
	}
	
	public void clear() {
		File[] files = cacheDir.listFiles();
		for (File f : files) {
			f.delete();
		}
	}
	
	public static void clear(Context ctx) {
		synchronized (lock) {
			File dir = ctx.getCacheDir();
			File[] files = dir.listFiles();
			for (File f : files) {
				f.delete();
			}
		}
	}
	
	private File getFilePath(String id) {
		// Ids with equal hashCode share one file; for example, Aa and BB both map to
		// 2112.cachefile.
		return new File(cacheDir, String.format("%s.cachefile", id.hashCode()));
	}
	
	public boolean remove(String id) {
		File f = getFilePath(id);
		return f.delete();
	}
}

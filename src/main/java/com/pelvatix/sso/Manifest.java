/*
 * Holds one permission name string as a constant, reached as Manifest.permission.C2D_MESSAGE.
 */
package com.pelvatix.sso;

public final class Manifest {
	public final static class permission {
		public static final String C2D_MESSAGE = "com.pelvatix.myverizon.activity.permission.C2D_MESSAGE";
	}
}

/*
 * Thin helpers over PackageManager that check, launch or fetch another app by package name. The
 * version and installed queries all go through getPackageInfo, which turns NameNotFoundException
 * into null. Absence therefore comes back as null, -1 or false rather than as an exception.
 */
package com.pelvatix.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PackageUtil {

	/** The intent that starts the package's launcher activity, or null when it has none. */
	public static Intent getLaunchIntent(Context ctx, String packageName) {
		return ctx.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	public static Intent getMarketIntent(String packageName) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
	}

	public static boolean isIntentAvailable(Context ctx, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// MATCH_DEFAULT_ONLY keeps only activities that accept an implicit VIEW intent, so true
		// means an app can handle this uri.
		return !ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/** The installed version code, or -1 when the package is not installed. */
	public static int installedVersionCode(Context ctx, String packageName) {
		PackageInfo info = getPackageInfo(ctx, packageName);
		return info == null ? -1 : info.versionCode;
	}

	public static String installedVersionName(Context ctx, String packageName) {
		PackageInfo info = getPackageInfo(ctx, packageName);
		return info == null ? null : info.versionName;
	}

	public static boolean isInstalled(Context ctx, String pkgName) {
		return getPackageInfo(ctx, pkgName) != null;
	}

	private static PackageInfo getPackageInfo(Context ctx, String packageName) {
		try {
			// Flag 0 asks for the basic fields, which include versionCode and versionName.
			return ctx.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}

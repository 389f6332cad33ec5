/*
 * Empty shadows: with no @Implementation methods, calls reach the real TabHost and TabSpec code.
 * They take effect only when a test's Robolectric configuration lists them.
 */
package com.pelvatix.host;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import android.widget.TabHost;

/**
 * Host part: Robolectric's own TabHost shadow puts the tab indicators into the TabHost instead of
 * its TabWidget, so getTabWidget().getChildAt(i) is null. This plain shadow lets the real TabHost
 * run, as on a device; ShadowRealTabHost.Spec does the same for TabHost.TabSpec.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}

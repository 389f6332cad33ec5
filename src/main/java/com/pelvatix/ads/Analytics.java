/*
 * Category and action names passed to the analytics tracker for thumbnail taps and link-outs.
 */
package com.pelvatix.ads;

public class Analytics {
  public static final String LABEL = "Ads";
  public static final String ACTION_THUMBNAIL = "ThumbnailClick";
  public static final String ACTION_LINKOUT = "LinkOut";
}

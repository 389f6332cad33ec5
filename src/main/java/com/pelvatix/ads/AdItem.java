/*
 * Holds one ad's thumbnail image URL and the web URL that a tap opens.
 */
package com.pelvatix.ads;

/**
 * List item reference the inapp ad.
 */
public class AdItem {
  public String imgUrl;
  public String webUrl;
}

/*
 * Loaded through ConfigManager.load in AdGallery; urlFormat receives the package name.
 */
package com.pelvatix.ads;

import com.pelvatix.util.ConfigSection;

public class Config extends ConfigSection {
  public String urlFormat;
}

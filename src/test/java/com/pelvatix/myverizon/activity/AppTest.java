package com.pelvatix.myverizon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelvatix.util.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void applicationStartsWithItsConfiguration() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		com.pelvatix.ads.Config ads = ConfigManager.load(com.pelvatix.ads.Config.class);
		com.pelvatix.appswitch.Config apps = ConfigManager.load(com.pelvatix.appswitch.Config.class);
		assertEquals("http://127.0.0.1:8089/ads/%s.xml", ads.urlFormat);
		assertEquals("http://127.0.0.1:8089/apps/%s.xml", apps.urlFormat);
	}
}

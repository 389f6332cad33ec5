/*
 * Tests three helpers from com.pelvatix.util against Robolectric's application context:
 * PackageUtil's answers for an installed and an absent package, FileCache's age limit, and
 * BitmapManager loading images over HTTP from StandInServer through FileCache. The last test
 * counts open file descriptors under /proc, so it runs only where a Linux /proc file system
 * exists.
 */
package com.pelvatix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ImageView;

import com.pelvatix.host.Screens;
import com.pelvatix.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void packageUtilAnswersForInstalledAndAbsentPackages() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.other";
		info.versionCode = 7;
		info.versionName = "7.0";
		// Registers the package only in Robolectric's package manager, which is where PackageUtil
		// looks it up.
		shadowOf(ctx.getPackageManager()).installPackage(info);

		assertTrue(PackageUtil.isInstalled(ctx, "com.example.other"));
		assertEquals(7, PackageUtil.installedVersionCode(ctx, "com.example.other"));
		assertEquals("7.0", PackageUtil.installedVersionName(ctx, "com.example.other"));

		assertFalse(PackageUtil.isInstalled(ctx, "com.example.absent"));
		// An absent package gives -1 as its version code and no launch intent.
		assertEquals(-1, PackageUtil.installedVersionCode(ctx, "com.example.absent"));
		assertNull(PackageUtil.getLaunchIntent(ctx, "com.example.absent"));
		Intent market = PackageUtil.getMarketIntent("com.example.absent");
		assertEquals("market://details?id=com.example.absent", market.getDataString());
	}

	@Test
	public void fileCacheHonoursItsAgeLimit() throws Exception {
		FileCache cache = new FileCache(ctx);
		String path = cache.put("http://h/feed.xml", new ByteArrayInputStream("feed".getBytes()));
		new File(path).setLastModified(System.currentTimeMillis() - 2 * 60000);

		// get with a time returns the file only if it changed after that time. The file is 2
		// minutes old, so a 5-minute limit accepts it and a 1-minute limit does not.
		assertNotNull(cache.get("http://h/feed.xml", System.currentTimeMillis() - 5 * 60000));
		assertNull(cache.get("http://h/feed.xml", System.currentTimeMillis() - 60000));
		assertNull(cache.get("http://h/other.xml"));
	}

	@Test
	public void bitmapManagerClosesTheCachedImageAndCachesNoErrorPage() throws Exception {
		StandInServer.start();
		BitmapLoader loader = new BitmapLoader() {
			public InputStream load(String uri) throws Exception {
				return HttpHelper.doGetReq(uri);
			}
		};
		String missing = StandInServer.ROOT + "/ads/img/none.png", image = StandInServer.ROOT + "/ads/img/tv.png";
		// one bank, so the missing image is done before the downloaded one shows
		BitmapManager manager = new BitmapManager(ctx, 1, 30, 24 * 60 * 60 * 1000);
		manager.setBitmap(new ImageView(ctx), loader, missing);
		// Six loads of the same image: the first downloads it and the rest read it from the cache.
		// Each load waits for its view to get a drawable before the next starts.
		for (int i = 0; i < 6; i++) {
			final ImageView view = new ImageView(ctx);
			manager.setBitmap(view, loader, image);
			assertTrue(Screens.idleUntil(() -> view.getDrawable() != null, 10000));
		}
		// The reply for the missing image must not have been written to the cache.
		assertNull(new FileCache(ctx).get(missing));
		// the 5 loads from the file cache leave no cache file open
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			// Each entry under /proc/self/fd links to what it has open, so a link ending in
			// .cachefile is a cache file still open. Links that vanish or cannot be read count as
			// not open.
			assertEquals(0, fds.filter(fd -> {
				try {
					return Files.readSymbolicLink(fd).toString().endsWith(".cachefile");
				} catch (Exception e) {
					return false;
				}
			}).count());
		}
	}
}

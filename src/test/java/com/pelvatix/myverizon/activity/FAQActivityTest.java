package com.pelvatix.myverizon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.pelvatix.host.Screens;
import com.pelvatix.myverizon.base.AppState;
import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

	static final long WAIT = 15000;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		AppState.newProcess();
	}

	/** Home reads the environment (URLs, tracker flag), then its menu opens the screen asked for. */
	static Activity fromHomeMenu(int item) throws Exception {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		Screens.menu(home, item);
		return Screens.next(home, WAIT);
	}

	/** Waits until the tracker tasks started so far have run: they share AsyncTask's serial executor. */
	static void trackerDone() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks one at a time in order, so this countdown runs only after
		// every task queued before it. When the latch opens, those tasks are done. The assertion
		// fails the test if that takes longer than WAIT.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(WAIT, TimeUnit.MILLISECONDS));
	}

	static List<StandInServer.Request> tracker() throws Exception {
		trackerDone();
		return StandInServer.requestsTo("/tracker");
	}

	@Test
	public void faqShowsItsTextWithLinksThatOpen() throws Exception {
		Activity faq = fromHomeMenu(R.id.mnuFAQ);
		TextView text = (TextView) faq.findViewById(R.id.faqText);
		assertTrue(text.getText().toString().contains("I'm having problems logging in."));
		assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
		URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
		// The text carries five link spans. links[1] is the second of them, and its onClick starts
		// a VIEW intent that Robolectric records instead of launching.
		assertEquals(5, links.length);
		links[1].onClick(text);
		Intent open = shadowOf(faq).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://signin.provider.example/sso/ForgotUserIDPassword", open.getDataString());
	}

	@Test
	public void leavingTheFaqPostsAPageTrackerRowOnlyWhileTheTrackerIsEnabled() throws Exception {
		Activity faq = fromHomeMenu(R.id.mnuFAQ);
		// The server's log keeps rows from earlier screens and tests. Counts are therefore taken
		// as a difference from here, and the new row is read at index before.
		int before = tracker().size();
		faq.findViewById(R.id.btnHomee).performClick();
		assertTrue(Screens.next(faq, WAIT) instanceof HomePageActivity);
		List<StandInServer.Request> rows = tracker();
		assertEquals(before + 1, rows.size());
		StandInServer.Request row = rows.get(before);
		assertEquals("MobileApp", row.form.get("appName"));
		assertTrue(row.form.get("requestUrl"), row.form.get("requestUrl").contains("_FAQActivity"));
		assertEquals("HomeIcon", row.form.get("Title"));

		faq = fromHomeMenu(R.id.mnuFAQ);
		// The flag is a static shared by every screen. It is restored in finally, because a failed
		// assertion would otherwise leave tracking off for later tests.
		BillPayBase.isTrackerEnabled = false;
		try {
			before = tracker().size();
			faq.findViewById(R.id.btnHomee).performClick();
			assertEquals(before, tracker().size());
		} finally {
			BillPayBase.isTrackerEnabled = true;
		}
	}

	@Test
	public void exitFromTheMenuLeavesTheApp() throws Exception {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// ExitApp is expected to start a MAIN intent with the HOME category and finish home. Both
		// are read from Robolectric's record, so the test process keeps running.
		Screens.menu(home, R.id.ExitApp);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, next.getAction());
		assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(home.isFinishing());
	}
}

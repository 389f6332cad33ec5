/*
 * Tests the feedback screen reached from the home menu. A rated and filled-in form posts one row
 * to the tracker and returns home. An empty one only raises an alert. An excellent rating shows a
 * thanks toast and offers the app's market page. The class reuses FAQActivityTest's navigation and
 * tracker-counting helpers, with the same per-test setup.
 */
package com.pelvatix.myverizon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.pelvatix.host.Screens;
import com.pelvatix.myverizon.base.AppState;
import com.pelvatix.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		AppState.newProcess();
	}

	private static Activity feedback() throws Exception {
		return FAQActivityTest.fromHomeMenu(R.id.mnuFeedback);
	}

	private static List<StandInServer.Request> rows() throws Exception {
		return FAQActivityTest.tracker();
	}

	@Test
	public void ratingAndTasksReachTheTrackerWithTheComments() throws Exception {
		Activity fb = feedback();
		int before = rows().size();
		fb.findViewById(R.id.rdbconavg).performClick();
		fb.findViewById(R.id.chkfbmybill).performClick();
		fb.findViewById(R.id.chkfbnotfns).performClick();
		fb.findViewById(R.id.txtfbcomments).performClick();
		((TextView) fb.findViewById(R.id.txtfbcomments)).append("Quick and clear");
		// Submitting is expected to add exactly one tracker row. The rating and the checked tasks
		// go in requestUrl, and the typed comment goes in referrer.
		fb.findViewById(R.id.btnfbsubmit).performClick();
		List<StandInServer.Request> rows = rows();
		assertEquals(before + 1, rows.size());
		StandInServer.Request row = rows.get(before);
		assertEquals("Feedback", row.form.get("Title"));
		// The values are form-encoded: the comma between the two checked tasks appears as %2C, and
		// the spaces in the comment appear as plus signs.
		assertEquals("1%2C3__3?", row.form.get("requestUrl"));
		assertEquals("Quick+and+clear", row.form.get("referrer"));
		assertTrue(shadowOf(fb).getNextStartedActivity().getComponent().getClassName().endsWith(".HomePageActivity"));
	}

	@Test
	public void emptyFeedbackAsksForMoreAndSendsNothing() throws Exception {
		Activity fb = feedback();
		int before = rows().size();
		fb.findViewById(R.id.rdbconext).performClick();
		fb.findViewById(R.id.btnfbsubmit).performClick();
		// The null check turns a missing alert into a plain assertion failure instead of a
		// NullPointerException.
		assertEquals("Please provide some feedback to continue.", ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(before, rows().size());
	}

	@Test
	public void excellentThanksAndOffersTheMarketWhoseOkOpensIt() throws Exception {
		Activity fb = feedback();
		fb.findViewById(R.id.rdbconpoor).performClick();
		// The later rating click decides what is sent, which is why requestUrl below starts with
		// the excellent rating's 2__5, not the poor one's.
		fb.findViewById(R.id.rdbconext).performClick();
		fb.findViewById(R.id.chkfbmyacct).performClick();
		fb.findViewById(R.id.btnfbsubmit).performClick();
		assertEquals("Thanks for your valuable feedback!!", ShadowToast.getTextOfLatestToast());
		assertTrue(rows().get(rows().size() - 1).form.get("requestUrl").startsWith("2__5"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(fb.getString(R.string.rateinmarket), shadowOf(dialog).getMessage().toString());
		// On this dialog the negative button opens the market. Screens.started waits up to WAIT
		// for the started intent, and the feedback screen is left finishing.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent market = Screens.started(fb, FAQActivityTest.WAIT);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.pelvatix.myverizon.activity", market.getDataString());
		assertTrue(fb.isFinishing());
	}
}

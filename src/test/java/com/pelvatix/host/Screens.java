/*
 * Helpers that Robolectric tests call to move between screens. idleUntil is the polling loop the
 * others build on; started and next wait for a started activity and then build it. signedInHome
 * and bill chain a new process, the sign-out menu item, the sign-in dialog and a tap into screens
 * ready to test. The text helpers read or write TextViews by id, or walk a view tree into a string
 * for assertions and failure messages.
 */
package com.pelvatix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import com.pelvatix.myverizon.activity.BillSummaryActivity;
import com.pelvatix.myverizon.activity.HomePageActivity;
import com.pelvatix.myverizon.base.AppState;

import com.pelvatix.sso.R;

/**
 * Host part: what a device does between screens. Runs the main looper while background work
 * finishes, starts the activity a screen asked for, and reads out what a screen shows.
 */
public class Screens {

	/** Runs the main looper, with real time passing, until the condition holds or the time is up. */
	public static boolean idleUntil(java.util.concurrent.Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// idle() runs only what is already due. The condition is checked before the deadline,
			// so a condition that is already true returns true even when millis is 0. The 20 ms
			// sleep lets background threads post their results.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(20);
		}
	}

	/** Waits for the screen to start another activity, then creates and shows that one. */
	public static Activity next(Activity from, long millis) throws Exception {
		return show(started(from, millis));
	}

	/** Waits for the intent of the next activity the screen starts. */
	public static Intent started(final Activity from, long millis) throws Exception {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity removes what it returns, so the array keeps the intent seen by
		// the last poll instead of reading it a second time.
		idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
		if (started[0] == null)
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		return started[0];
	}

	/** Chooses an item of the screen's options menu, as a person would. */
	public static void menu(Activity activity, int id) {
		// findItem returns null for an id the prepared menu lacks, and that null is then passed to
		// onOptionsItemSelected.
		Menu menu = new RoboMenu(activity);
		activity.onPrepareOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(id));
	}

	/** A new start of the app, signed in from the home menu, once the header shows the account. */
	public static HomePageActivity signedInHome(String user, String password, boolean rememberMe) throws Exception {
		// newProcess runs first so that the home screen starts as it would on a new app start.
		AppState.newProcess();
		final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// The sign-out item brings up the dialog that signIn then fills in.
		menu(home, com.pelvatix.myverizon.activity.R.id.mnuSignout);
		signIn(user, password, rememberMe);
		final TextView account = (TextView) home.findViewById(com.pelvatix.myverizon.activity.R.id.txtAccountNumber);
		// A non-empty account number marks the end of sign-in, and 15 s of real time allows for
		// the network round trip.
		if (!idleUntil(() -> account.getText().length() > 0, 15000))
			throw new AssertionError("not signed in");
		return home;
	}

	/** Creates and shows the activity the intent names, with the window focus a device gives a shown screen. */
	@SuppressWarnings("unchecked")
	public static Activity show(Intent intent) throws Exception {
		// The class is loaded from the component name, so the intent must be explicit; without a
		// component, getClassName is called on null and throws.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
	}

	/** Types into the sign-in dialog showing last and presses its sign-in button, as a person would. */
	public static void signIn(String user, String password, boolean rememberMe) {
		// Takes whatever dialog was shown last, so it must be the sign-in dialog; the field ids
		// come from the sso R class.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.sso_username)).setText(user);
		((TextView) dialog.findViewById(R.id.sso_password)).setText(password);
		((CheckBox) dialog.findViewById(R.id.check_remember_password)).setChecked(rememberMe);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** A new start of the app, signed in at home, whose bill icon opened the bill screen. */
	public static BillSummaryActivity bill(String user, String password) throws Exception {
		HomePageActivity home = signedInHome(user, password, false);
		home.findViewById(com.pelvatix.myverizon.activity.R.id.iconBilling).performClick();
		return (BillSummaryActivity) next(home, 15000);
	}

	/** A finger's tap at the middle of the view, dispatched through its screen's window as a device does. */
	public static void tap(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// For example, a 100x40 view at window position (10, 200) is tapped at (60, 220).
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Both events fall on the same point, and the up comes 50 ms after the down.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The child a screen's ViewFlipper flpMain shows. */
	public static int shown(Activity activity) {
		return ((ViewFlipper) activity.findViewById(com.pelvatix.myverizon.activity.R.id.flpMain)).getDisplayedChild();
	}

	/** Appends the texts under the view, in tree order, each trimmed and after an '='. */
	public static void texts(View view, StringBuilder out) {
		// Each TextView, Buttons included, adds "=text" and its children are not searched; other
		// views add nothing. A row with texts A and " B " gives "=A=B".
		if (view instanceof TextView)
			out.append('=').append(((TextView) view).getText().toString().trim());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
	}

	/** The visible texts and the ids of the visible views, in tree order. */
	public static String describe(Activity activity) {
		StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
		describe(activity.getWindow().getDecorView(), out, activity);
		return out.toString();
	}

	private static void describe(View view, StringBuilder out, Activity activity) {
		// Views that are invisible or gone are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Only ids whose top byte is 0x7f, the app package's resource range, are looked up by
		// name. NO_ID (-1) and framework ids stay null, so getResourceEntryName is never asked
		// about them.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? activity.getResources().getResourceEntryName(view.getId()) : null;
		CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
		// A view is listed only when it has an id or non-empty text, in the form  #name "text".
		if (id != null || (text != null && text.length() > 0))
			out.append("  ").append(id == null ? "" : "#" + id + " ").append(text == null ? "" : "\"" + text + "\"").append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				describe(((ViewGroup) view).getChildAt(i), out, activity);
	}
}

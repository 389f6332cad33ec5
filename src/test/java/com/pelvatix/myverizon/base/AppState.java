/*
 * Puts the app's static session back to its signed-out start, so a test behaves like a fresh
 * launch rather than inheriting an earlier test's sign-in, cached XML or payment state. It also
 * interrupts every thread found running the run method of a class nested in BillPayBaseDialog.
 */
package com.pelvatix.myverizon.base;

/** Host part: the app's session lives in statics, which one test JVM keeps from test to test. */
public class AppState {

	/** What a new start of the app begins with: the statics of the session are gone, its files stay. */
	public static void newProcess() {
		BillPayBase.isSignInRequired = true;
		BillPayBase.strBillPayXML = "";
		BillPayBase.strAccountXML = "";
		BillPayBase.lastAccessedDate = null;
		BillPayBase.isMobPayCallComplete = false;
		// the idle timers of earlier home screens end with their process, as they would on a device
		for (Thread t : Thread.getAllStackTraces().keySet())
			for (StackTraceElement frame : t.getStackTrace())
				if (frame.getClassName().startsWith(BillPayBaseDialog.class.getName() + "$") && frame.getMethodName().equals("run"))
					t.interrupt();
	}
}

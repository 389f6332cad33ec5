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
	}
}

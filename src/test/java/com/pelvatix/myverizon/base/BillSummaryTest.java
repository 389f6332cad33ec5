package com.pelvatix.myverizon.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.TextView;

import com.pelvatix.host.Screens;
import com.pelvatix.myverizon.activity.BillSummaryActivity;
import com.pelvatix.myverizon.activity.HomePageActivity;
import com.pelvatix.myverizon.activity.R;
import com.pelvatix.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BillSummaryTest {

	private static final long WAIT = 15000;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
	}

	private static BillSummaryActivity bill() throws Exception {
		HomePageActivity home = Screens.signedInHome("demo", "demo1234", false);
		home.findViewById(R.id.iconBilling).performClick();
		return (BillSummaryActivity) Screens.next(home, WAIT);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void viewBill() throws Exception {
		BillSummaryActivity bill = bill();
		System.out.println(Screens.describe(bill));
	}
}

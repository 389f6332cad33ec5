/*
 * Shows one of two account screens inside a ViewFlipper: a profile page filled by pull-parsing the
 * XML in strBillPayXML, and an overview page that sorts products from the OrderSummaryDigester
 * result of strAccountXML into TV, internet and phone sections. onCreate reads an optional
 * "displayChild" extra and hands it to displayMyAccountActivity. That method inflates the layout,
 * binds views and base-class fields (flpMain, scrollbillsum, intActiveChild, strIntTitle) and
 * builds table rows through newTableRow. The three section click listeners later expand or
 * collapse the tables that the overview branch built. Every way out of the screen starts another
 * activity and finishes this one.
 */
package com.pelvatix.myverizon.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelvatix.myverizon.base.BillPayBase.MLog;
import com.pelvatix.myverizon.base.BillPayBaseDialog;
import com.pelvatix.myverizon.bean.MyAccountBean;
import com.pelvatix.myverizon.cookie.CookieHandling;
import com.pelvatix.myverizon.digester.OrderSummaryDigester;
import com.pelvatix.myverizon.digester.OrderSummaryDigester.Dsl;
import com.pelvatix.myverizon.digester.OrderSummaryDigester.Feature;
import com.pelvatix.myverizon.digester.OrderSummaryDigester.Fttp;
import com.pelvatix.myverizon.digester.OrderSummaryDigester.LocalService;
import com.pelvatix.myverizon.digester.OrderSummaryDigester.MiscService;
import com.pelvatix.myverizon.digester.OrderSummaryDigester.Packagee;
import com.pelvatix.sso.SsoService;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * <p>
 * Activity supports the following,
 * <UL>
 * <LI>Displays user's Account Profile & Account Overview</LI>
 * </UL>
 * </p>
 */

public class MyAccountActivity extends BillPayBaseDialog
{
	/**
	 * Serves as the log tag and as the module name passed to startModule and endModule.
	 */
	private static final String TAG = "MyAccountActivity";
	/**
	 * Expanded state of each overview section; false means collapsed, which matches
	 * displayMyAccountActivity hiding every detail table at first. Only the matching click
	 * listener flips each flag.
	 */
	private boolean blnTVVisible = false;
	private boolean blnPhoneVisible = false;
	private boolean blnInternetVisible = false;
	
	private ImageView backBtn;
	/**
	 * Holds only the bullet created by the most recent newTableRow call that asked for one; each
	 * such call overwrites it.
	 */
	private ImageView dot;
	private TextView btnGrid2;
	private TextView txtAutopay;
	private TextView txtPaperless;
	/**
	 * Panel shown when the overview has no products or the access-level check matches.
	 */
	private TableLayout tblMissingData;
	private TableLayout tblIntDetails;
	private TableLayout tblPhoneDetails;
	private TableLayout tblTVDetails;
	private TableRow btnPhOverview;
	private TableRow btnIntOverview;
	private TableRow btnTVOverview;
	/**
	 * Rows that are shown and hidden together with their detail tables by the click listeners.
	 */
	private TableRow tblTVRow;
	private TableRow tblIntRow;
	private TableRow tblPhoneRow;
	/**
	 * Digested form of strAccountXML, assigned only when the overview branch runs with non-empty
	 * XML.
	 */
	private OrderSummaryDigester.OrderingSummary orderingSummary;
	/**
	 * Collect ADDR1/ADDR2 and STATE/ZIP/ZIP_EXT text during parseOutputXML, each piece followed by
	 * a space. Nothing here clears them, so every parse on the same instance appends to what is
	 * already there.
	 */
	private StringBuffer txtBillingInfoAddr = new StringBuffer("");
	private StringBuffer txtBillingInfoStateZip = new StringBuffer("");

	/**
	 * this method gets called when user clicks on ph overview
	 */
	protected View.OnClickListener mOnPhOverviewClick = new View.OnClickListener()
	{
		// The overview branch attaches this listener only after it has found tblPhoneDetails and
		// tblPhoneRow, so both are set whenever it runs.
		public void onClick(View v)
		{
			MLog.i(TAG, "mOnPhOverviewClick() onClick");
			ImageView bullet = (ImageView) findViewById(R.id.btnPhIcon);
			// Expanded to collapsed: plus icon with 10px right padding, table and row GONE. The
			// other way round gives a minus icon with 20px padding, so the icon width change is
			// offset by the padding.
			if (blnPhoneVisible)
			{
				bullet.setImageDrawable(getResources().getDrawable(R.drawable.icplus));
				bullet.setPadding(0, 0, 10, 0);
				tblPhoneDetails.setVisibility(View.GONE);
				tblPhoneRow.setVisibility(View.GONE);
				blnPhoneVisible = false;
			}
			else
			{
				bullet.setImageDrawable(getResources().getDrawable(R.drawable.icminus));
				bullet.setPadding(0, 0, 20, 0);
				tblPhoneDetails.setVisibility(View.VISIBLE);
				blnPhoneVisible = true;
				tblPhoneRow.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Same toggle as the phone section, applied to the TV icon, tblTVDetails and tblTVRow, with
	 * blnTVVisible as its state.
	 */
	protected View.OnClickListener mOnTVOverviewClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			MLog.i(TAG, "mOnTVOverviewClick() onClick");
			ImageView bullet = (ImageView) findViewById(R.id.btnTVIcon);
			if (blnTVVisible)
			{
				bullet.setImageDrawable(getResources().getDrawable(R.drawable.icplus));
				bullet.setPadding(0, 0, 10, 0);
				tblTVDetails.setVisibility(View.GONE);
				tblTVRow.setVisibility(View.GONE);
				blnTVVisible = false;
			}
			else
			{
				bullet.setImageDrawable(getResources().getDrawable(R.drawable.icminus));
				bullet.setPadding(0, 0, 20, 0);
				tblTVDetails.setVisibility(View.VISIBLE);
				blnTVVisible = true;
				tblTVRow.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * Same toggle for the internet section, using btnIntOverIcon, tblIntDetails and tblIntRow,
	 * with blnInternetVisible as its state.
	 */
	protected View.OnClickListener mOnIntOverviewClick = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			MLog.i(TAG, "mOnIntOverviewClick() onClick");
			ImageView bullet = (ImageView) findViewById(R.id.btnIntOverIcon);
			if (blnInternetVisible)
			{
				bullet.setImageDrawable(getResources().getDrawable(R.drawable.icplus));
				bullet.setPadding(0, 0, 10, 0);
				tblIntDetails.setVisibility(View.GONE);
				tblIntRow.setVisibility(View.GONE);
				blnInternetVisible = false;
			}
			else
			{
				bullet.setImageDrawable(getResources().getDrawable(R.drawable.icminus));
				bullet.setPadding(0, 0, 20, 0);
				tblIntDetails.setVisibility(View.VISIBLE);
				blnInternetVisible = true;
				tblIntRow.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * This method gets called when the user clicks on the Grid icon
	 * 
	 */
	protected View.OnClickListener mOnGridIconClick = new View.OnClickListener()
	{
		// The tracker name is built after finish() from strIntTitle, which
		// displayMyAccountActivity sets to "Overview" or "Profile"; for the overview screen this
		// gives "Overview_LandingPage".
		public void onClick(View v)
		{
			MLog.i(TAG, "mOnGridIconClick() onClick");
			startActivity(new Intent(MyAccountActivity.this, HomePageActivity.class));
			finish();
			sendPageTrackerTime(strIntTitle + "_LandingPage","HomeIcon");
		}
	};

	/**
	 * This method gets called when the user clicks on the Back button
	 * 
	 */
	protected View.OnClickListener mOnBackBtnClick = new View.OnClickListener()
	{
		// This button is made visible and wired only when the overview found no product in any
		// section; it leaves for the home page the same way the grid icon does.
		public void onClick(View v)
		{
			MLog.i(TAG, "mOnBackBtnClick() onClick");
			startActivity(new Intent(MyAccountActivity.this, HomePageActivity.class));
			finish();
			sendPageTrackerTime(strIntTitle + "_MyAccount","BackIcon");

		}
	};

	/**
	 * This is the first method which gets execute on creation of the activity.
	 * 
	 * @param savedInstanceState
	 *            Contains the Bundled information
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		// startModule and endModule bracket the whole method, so both must stay paired if early
		// returns are added.
		startModule(TAG, "onCreate");
		MLog.i(TAG, "onCreate()");

		super.onCreate(savedInstanceState);
		int intDisplayCase = 0;

		// When the extra is absent the case stays 0. Any value whose toString() is not an integer
		// string makes Integer.parseInt throw here. For example, an Integer 1 or the String "1"
		// both give 1.
		if (getIntent().hasExtra("displayChild"))
			intDisplayCase = Integer.parseInt(getIntent().getExtras().get("displayChild").toString());

		// The layout is built before the soft keyboard mode is set, so the window already holds
		// its content.
		displayMyAccountActivity(intDisplayCase);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		endModule(TAG, "onCreate");
	}

	/**
	 * This handler method will get invoked when the activity created moved from stopped state to active state.
	 * 
	 * 
	 */
	protected void onRestart()
	{
		MLog.i(TAG, "onRestart...");
		super.onRestart();

		// On return from the stopped state the session is checked again with rememberMeDays; when
		// it is no longer valid, the screen closes and the home page is started.
		if (!SsoService.isLoggedIn(this, rememberMeDays))
		{
			finish();

			startActivity(new Intent(this, HomePageActivity.class));
		}

	}

	/**
	 * This handler method will get invoked when the activity created moved from idle state to start state.
	 * 
	 * 
	 */
	protected void onStart()
	{
		MLog.i(TAG, "onStart...");
		super.onStart();
	}

	/**
	 * This handler method will get invoked when the activity created moved from start state to resume state.
	 * 
	 * 
	 */
	protected void onResume()
	{
		MLog.i(TAG, "onResume...");
		super.onResume();
	}

	/**
	 * This handler method will get invoked when the activity created moved from resume state to pause state.
	 * 
	 * 
	 */
	protected void onPause()
	{
		MLog.i(TAG, "onPause...");
		super.onPause();
	}

	/**
	 * This handler method will get invoked when the activity created moved from pause state to idle state.
	 * 
	 * 
	 */
	protected void onStop()
	{
		MLog.i(TAG, "onStop...");
		super.onStop();
	}

	/**
	 * This handler method will get invoked when the activity created moved from idle state to destroyed state.
	 * 
	 * 
	 */
	protected void onDestroy()
	{
		MLog.i(TAG, "onDestroy...");
		super.onDestroy();
	}

	/**
	 * This handler method will get invoked while we press Back Button in Application.
	 * 
	 * 
	 */
	public void onBackPressed()
	{
		// Leaves the screen when there is no earlier child to return to: the active child is 0,
		// the previous one is 0, or both are the same.
		MLog.i("===>", "intActiveChild = " + intActiveChild + " intPreviousChild = " + intPreviousChild);

		if ((intActiveChild == 0) || (intPreviousChild == intActiveChild) || (intPreviousChild == 0))
		{
			// Only a caller tagged "VerizonMobile" skips the home page on exit. whoCalled is reset
			// either way, so the tag affects a single exit.
			if (!whoCalled.equals("VerizonMobile"))
			{
				startActivity(new Intent(this, HomePageActivity.class));
			}
			whoCalled = "";
			finish();
		}
		else
		{

			// Flips back to the previous child. Afterwards intPreviousChild reads the displayed
			// child, so it equals intActiveChild. For example, with active 2 and previous 1 the
			// flipper shows 1 and both become 1, so the next back press takes the exit branch.
			flpMain.setInAnimation(inFromRightAnimation());
			flpMain.setOutAnimation(outToLeftAnimation());
			flpMain.setDisplayedChild(intPreviousChild);
			intActiveChild = intPreviousChild;
			intPreviousChild = flpMain.getDisplayedChild();

			// To Scroll body top position
			scrollbillsum.fullScroll(ScrollView.FOCUS_UP);

		}
	}

	/**
	 * This method is called once to inflate the options menu.
	 * 
	 * @return boolean value for options menu creation status
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MLog.i(TAG, "onCreateOptionsMenu()");
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);

		// Hides the item at index 3, the fourth, of R.menu.menu on this screen; the menu resource
		// must hold at least four items, or getItem throws.
		menu.getItem(3).setVisible(false);
		return true;
	}

	/**
	 * This method is called every time an item in the options menu is selected.
	 * 
	 * @param item
	 *            refers to the menu item selected
	 * @return boolean value for the selection status
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Stays true for every handled id; only the default case takes its value from the
		// superclass.
		boolean blnMenuItemProcessed = true;
		MLog.i(TAG, "onOptionsItemSelected()");

		switch (item.getItemId())
		{
			case R.id.mnuHome:
				super.onOptionsItemSelected(item);
				startActivity(new Intent(MyAccountActivity.this, HomePageActivity.class));
				finish();

				sendPageTrackerTime(strIntTitle + "_LANDINGPAGE","MyAccountHomeMenu");
				break;

			// isFBSignout is the only difference between this case and the feedback case. It tells
			// FeedbackActivity, through the shared field, whether it was reached by signing out.
			case R.id.mnuSignout:
				super.onOptionsItemSelected(item);
				sendPageTrackerTime(strIntTitle + "_SIGNIN","MyAccountSignOutMenu");
				isFBSignout = true;
				startActivity(new Intent(this, FeedbackActivity.class));
				finish();
				break;

			case R.id.mnuFeedback:
				super.onOptionsItemSelected(item);
				isFBSignout = false;
				startActivity(new Intent(this, FeedbackActivity.class));
				finish();
				break;

			case R.id.mnuFAQ:
				super.onOptionsItemSelected(item);
				startActivity(new Intent(this, FAQActivity.class));
				finish();
				break;

			case R.id.ExitApp:
				// Sends the task to the back, then brings up the device home screen and finishes
				// this activity.
				moveTaskToBack(true);
				// The device's home screen is started after the task is moved to the back.
				startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
				finish();
				break;

			default:
				blnMenuItemProcessed = super.onOptionsItemSelected(item);
		}

		return blnMenuItemProcessed;
	}

	/**
	 * This method [re]creates the View for MyAccount Screen.
	 * 
	 * @param intDisplayCase
	 *            Indicates the child view to be shown
	 */
	protected void displayMyAccountActivity(int intDisplayCase)
	{
		// Rebuilds the whole screen for the given child index: common views first, then the
		// profile or overview content, then the title, highlight and flipper position.
		startModule(TAG, "displayMyAccountActivity");
		MLog.i(TAG, "displayMyAccountActivity()");
		// setContentView replaces every view, so all view fields below must be looked up again
		// after it; views held from an earlier call no longer belong to the window.
		setContentView(R.layout.myaccount);
		 clearProgressDialog();
		 boolean blnTV = false;
			boolean blnPhone = false;
			boolean blnInt = false;
			
		
		try
		{

			flpMain = (ViewFlipper) findViewById(R.id.flpMain);
			flpMain.setOnClickListener(mOnflpMain);

			scrollbillsum = (ScrollView) findViewById(R.id.scrolpconf);
			// To Scroll body top position
			scrollbillsum.fullScroll(ScrollView.FOCUS_UP);

			txtPageTitle = (TextView) findViewById(R.id.txtAccountHeader);
			btnactorv = (TextView) findViewById(R.id.btnactorv);
			btnactorv.setOnClickListener(mOnACTOVClick);
			btnactprof = (TextView) findViewById(R.id.btnactprof);
			btnactprof.setOnClickListener(mOnACTPRClick);

			btnGrid2 = (TextView) findViewById(R.id.btngrd2);
			btnGrid2.setOnClickListener(mOnGridIconClick);
			// Capacity 3 only pre-sizes the list that the base class fills; it does not limit its
			// size.
			accountDrawableList = new ArrayList<Integer>(3);

			// parseOutputXML writes most fields straight into views and fills the two buffers.
			// That is why the buffers are copied to their TextViews only after it returns. If
			// parsing fails it rethrows, and the catch below shows the error dialog.
			if (intDisplayCase == SCREEN_ACCOUNTPROFILE)
			{
				MLog.i(TAG, "Inside SCREEN_ACCOUNTPROFILE");
				parseOutputXML(strBillPayXML);

				TextView txtBillInfoAddr = (TextView) findViewById(R.id.txtBillInfoAddr);
				txtBillInfoAddr.setText(txtBillingInfoAddr);

				TextView txtBillInfoStateZip = (TextView) findViewById(R.id.txtBillInfoStateZip);
				txtBillInfoStateZip.setText(txtBillingInfoStateZip);
			}

			if (intDisplayCase == SCREEN_ACCOUNTOVERVIEW)
			{
				
				
					MLog.i(TAG, "Inside SCREEN_ACCOUNTOVERVIEW");
					MLog.i(TAG, "!!! strAccountXML =" + strAccountXML);
					// Without account XML the three section flags stay false, so the missing-data
					// panel below is shown instead of sections.
					if (!strAccountXML.equals(""))
					{

						ArrayList<Fttp> fttpList = null;
						ArrayList<Feature> featureList = null;
						ArrayList<LocalService> localServiceList = null;
						ArrayList<Dsl> dslList = null;
						ArrayList<Packagee> packageeList = null;
						ArrayList<LocalService> packageLocalServiceList = null;
						ArrayList<MiscService> miscServiceList = null;
						ArrayList<Feature> packageFeatureList = null;
						MLog.i(TAG, "1. strAccountXML = " + strAccountXML);
						// Every list below is taken from the first telephone entry only.
						orderingSummary = OrderSummaryDigester.getOrderSummaryDigester(strAccountXML);

						// Each lookup walks first elements; a null or empty list on the path
						// throws, the catch logs it and the list stays null, so its loop below is
						// skipped. For example, with no packages, packageeList,
						// packageLocalServiceList and packageFeatureList all remain null.
						try
						{
							fttpList = orderingSummary.getTelephones().get(0).getTelephone().get(0).getFttpservices().get(0).getFttp();
						}
						catch (Exception e)
						{
							MLog.e(TAG, "error?  fttpList IS NULL: " + e.getMessage(), e);
							MLog.e(TAG, "error? fttpList IS NULL: " + e.getStackTrace(), e);
							
						}

						try
						{
							localServiceList = orderingSummary.getTelephones().get(0).getTelephone().get(0).getLocalServices().get(0).getLocalService();
						}
						catch (Exception e)
						{
							MLog.e(TAG, "error?  localServiceList IS NULL: " + e.getMessage(), e);
							MLog.e(TAG, "error? localServiceList IS NULL: " + e.getStackTrace(), e);
							
						}

						try
						{
							packageeList = orderingSummary.getTelephones().get(0).getTelephone().get(0).getPackages().get(0).getPackagee();
						}
						catch (Exception e)
						{
							MLog.e(TAG, "error?  localServiceList1 IS NULL: " + e.getMessage(), e);
							MLog.e(TAG, "error? localServiceList1 IS NULL: " + e.getStackTrace(), e);
							
						}

						try
						{
							packageLocalServiceList = orderingSummary.getTelephones().get(0).getTelephone().get(0).getPackages().get(0).getPackagee().get(0).getLocalServices().get(0).getLocalService();
						}
						catch (Exception e)
						{
							MLog.e(TAG, "error?  localServiceList2 IS NULL: " + e.getMessage(), e);
							MLog.e(TAG, "error? localServiceList2 IS NULL: " + e.getStackTrace(), e);
							
						}

						try
						{
							dslList = orderingSummary.getTelephones().get(0).getTelephone().get(0).getDslServices().get(0).getDsl();
						}
						catch (Exception e)
						{
							MLog.e(TAG, "error?  dslList IS NULL: " + e.getMessage(), e);
							MLog.e(TAG, "error? dslList IS NULL: " + e.getStackTrace(), e);
							
						}

						try
						{
							featureList = orderingSummary.getTelephones().get(0).getTelephone().get(0).getFeatures().get(0).getFeature();
						}
						catch (Exception e)
						{
							MLog.e(TAG, "error?  featureList IS NULL: " + e.getMessage(), e);
							MLog.e(TAG, "error? featureList IS NULL: " + e.getStackTrace(), e);
							
						}

						try
						{
							miscServiceList = orderingSummary.getTelephones().get(0).getTelephone().get(0).getMiscServices().get(0).getMiscService();
						}
						catch (Exception e)
						{
							MLog.e(TAG, "error?  featureList1 IS NULL: " + e.getMessage(), e);
							MLog.e(TAG, "error? featureList1 IS NULL: " + e.getStackTrace(), e);
							
						}

						try
						{
							packageFeatureList = orderingSummary.getTelephones().get(0).getTelephone().get(0).getPackages().get(0).getPackagee().get(0).getFeatures().get(0).getFeature();
						}
						catch (Exception e)
						{
							MLog.e(TAG, "error?  featureList2 IS NULL: " + e.getMessage(), e);
							MLog.e(TAG, "error? featureList2 IS NULL: " + e.getStackTrace(), e);
							
						}

						// Each bean collects the strings for one section: plans go to the "Plan"
						// rows, plan details go to the "Plan Details" rows.
						MyAccountBean myAccountTVBean = new MyAccountBean();
						MyAccountBean myAccountIntBean = new MyAccountBean();
						MyAccountBean myAccountPhoneBean = new MyAccountBean();

						TableRow tblRow;

						// Sorts FTTP items by category. "FVDO" with sub-category "CPKG" sets the
						// single TV plan, and a later match overwrites it; other "FVDO" items add
						// TV details. "FPKG" and "FTTP" add the same text to both internet lists.
						// "FVC" always marks phone, but only "NATL" items add a phone plan. Any
						// other category is ignored.
						if (fttpList != null && fttpList.size() > 0)
						{
							for (int i = 0; i < fttpList.size(); i++)
							{
								Fttp fttp = fttpList.get(i);
								if (fttp.getHc_category().equals("FVDO"))
								{
									if (fttp.getHc_sub_category().equals("CPKG"))
									{
										MLog.i(TAG, "PLAN ===>" + fttp.getProduct());
										myAccountTVBean.setM_Plan(fttp.getProduct().trim());
										blnTV = true;
									}
									else
									{
										MLog.i(TAG, "Plan Details ====>" + fttp.getProduct());
										myAccountTVBean.getM_PlanDetails().add(fttp.getProduct());
										blnTV = true;
									}
								}
								else if (fttp.getHc_category().equals("FPKG") || fttp.getHc_category().equals("FTTP"))
								{
									MLog.i(TAG, "Plan Details ====>"+fttp.getProduct());
									myAccountIntBean.getM_Plans().add(fttp.getProduct());
									myAccountIntBean.getM_PlanDetails().add(fttp.getProduct());
									blnInt   = true;
								}
								else if (fttp.getHc_category().equals("FVC"))
								{
									if(fttp.getHc_sub_category().equals("NATL")){
										MLog.i(TAG, "PLAN ===>"+fttp.getProduct());
										myAccountPhoneBean.getM_Plans().add(fttp.getProduct().trim());
									}
									
									blnPhone	= true;
								}
							}
						}
						// Only "DSLD" items count as internet. <BR> markers become newlines, so
						// "A<BR>B" shows on two lines in one value cell.
						if (dslList != null && dslList.size() > 0)
						{
							for (int i = 0; i < dslList.size(); i++)
							{
								Dsl dsl = dslList.get(i);
								if (dsl.getHc_sub_category().equals("DSLD"))
								{
									myAccountIntBean.getM_Plans().add(dsl.getProduct().replaceAll("<BR>","\n"));
									myAccountIntBean.getM_PlanDetails().add(dsl.getProduct().replaceAll("<BR>","\n"));
									blnInt	= true;
								}
								MLog.i(TAG, "feature.getProduct() -->" + dsl.getProduct());
								MLog.i(TAG, "feature.getHc_id() -->" + dsl.getHc_id());
							}
						}
						// Local services and packages, both direct and inside the first package,
						// become phone plans; the feature and misc-service loops below add phone
						// plan details instead. Any entry in any of these lists marks the phone
						// section as present.
						if (localServiceList != null && localServiceList.size() > 0)
						{
							for (int i = 0; i < localServiceList.size(); i++)
							{
								LocalService localService = localServiceList.get(i);
								myAccountPhoneBean.getM_Plans().add(localService.getProduct());
								blnPhone	= true;
								MLog.i(TAG, "feature.getProduct() -->" + localService.getProduct());
								MLog.i(TAG, "feature.getHc_id() -->" + localService.getHc_id());
							}
						}
						if (packageeList != null && packageeList.size() > 0)
						{
							for (int i = 0; i < packageeList.size(); i++)
							{
								Packagee packagee = packageeList.get(i);
								myAccountPhoneBean.getM_Plans().add(packagee.getProduct());
								blnPhone	= true;
								MLog.i(TAG, "feature.getProduct() -->" + packagee.getProduct());
								MLog.i(TAG, "feature.getHc_id() -->" + packagee.getHc_id());
							}
						}
						if (packageLocalServiceList != null && packageLocalServiceList.size() > 0)
						{
							for (int i = 0; i < packageLocalServiceList.size(); i++)
							{
								LocalService localService = packageLocalServiceList.get(i);
								myAccountPhoneBean.getM_Plans().add(localService.getProduct());
								blnPhone	= true;
								MLog.i(TAG, "feature.getProduct() -->" + localService.getProduct());
								MLog.i(TAG, "feature.getHc_id() -->" + localService.getHc_id());
							}
						}
						if (packageFeatureList != null && packageFeatureList.size() > 0)
						{
							for (int i = 0; i < packageFeatureList.size(); i++)
							{
								Feature feature = packageFeatureList.get(i);
								myAccountPhoneBean.getM_PlanDetails().add(feature.getProduct());
								blnPhone	= true;
								MLog.i(TAG, "feature.getProduct() -->" + feature.getProduct());
								MLog.i(TAG, "feature.getHc_id() -->" + feature.getHc_id());
							}
						}
						if (featureList != null && featureList.size() > 0)
						{
							for (int i = 0; i < featureList.size(); i++)
							{
								Feature feature = featureList.get(i);
								myAccountPhoneBean.getM_PlanDetails().add(feature.getProduct());
								blnPhone	= true;
								MLog.i(TAG, "feature.getProduct() -->" + feature.getProduct());
								MLog.i(TAG, "feature.getHc_id() -->" + feature.getHc_id());
							}
						}
						if (miscServiceList != null && miscServiceList.size() > 0)
						{
							for (int i = 0; i < miscServiceList.size(); i++)
							{
								MiscService miscService = miscServiceList.get(i);
								myAccountPhoneBean.getM_PlanDetails().add(miscService.getProduct());
								blnPhone	= true;
								MLog.i(TAG, "feature.getProduct() -->" + miscService.getProduct());
								MLog.i(TAG, "feature.getHc_id() -->" + miscService.getHc_id());
							}
						}

						// Builds the internet table. Only the first plan row carries the "Plan"
						// label, then an unbulleted blank spacer row, then the details labelled
						// the same way. For example, plans [A, B] give rows "Plan • A", "• B",
						// then the spacer.
						tblIntDetails = (TableLayout) findViewById(R.id.tblIntDetails);
						tblIntRow = (TableRow) findViewById(R.id.tblIntRow);
						for (int i = 0; i < myAccountIntBean.getM_Plans().size(); i++)
						{
							if (i == 0)
							{
								tblRow = newTableRow("Plan", myAccountIntBean.getM_Plans().get(i), R.attr.TextMedium, 0,true);
							}
							else
							{
								tblRow = newTableRow("", myAccountIntBean.getM_Plans().get(i), R.attr.TextMedium, 0,true);
							}
							tblIntDetails.addView(tblRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						}
						tblRow = newTableRow("", "", R.attr.TextMedium, 0,false);
						tblIntDetails.addView(tblRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						for (int i = 0; i < myAccountIntBean.getM_PlanDetails().size(); i++)
						{
							if (i == 0)
							{
								tblRow = newTableRow("Plan Details", myAccountIntBean.getM_PlanDetails().get(i), R.attr.TextMedium, 0,true);
							}
							else
							{
								tblRow = newTableRow("", myAccountIntBean.getM_PlanDetails().get(i), R.attr.TextMedium, 0,true);
							}
							tblIntDetails.addView(tblRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						}
						
						tblTVDetails = (TableLayout) findViewById(R.id.tblTVDetails);
						tblTVRow = (TableRow) findViewById(R.id.tblTVRow);
						// TV has at most one plan, so it gets a single row with no bullet,
						// followed by the spacer and the bulleted details.
						tblRow = newTableRow("Plan", myAccountTVBean.getM_Plan(), R.attr.TextMedium, 0,false);
						tblTVDetails.addView(tblRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						tblRow = newTableRow("", "", R.attr.TextMedium, 0,false);
						tblTVDetails.addView(tblRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						for (int i = 0; i < myAccountTVBean.getM_PlanDetails().size(); i++)
						{
							if (i == 0)
							{
								tblRow = newTableRow("Plan Details", myAccountTVBean.getM_PlanDetails().get(i), R.attr.TextMedium, 0,true);
							}
							else
							{
								tblRow = newTableRow("", myAccountTVBean.getM_PlanDetails().get(i), R.attr.TextMedium, 0,true);
							}
							tblTVDetails.addView(tblRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						}
						
						// Phone table built the same way as the internet table, from the phone
						// bean.
						tblPhoneDetails = (TableLayout) findViewById(R.id.tblPhoneDetails);
						tblPhoneRow = (TableRow) findViewById(R.id.tblPhoneRow);
						for (int i = 0; i < myAccountPhoneBean.getM_Plans().size(); i++)
						{
							if (i == 0)
							{
								tblRow = newTableRow("Plan", myAccountPhoneBean.getM_Plans().get(i), R.attr.TextMedium, 0,true);
							}
							else
							{
								tblRow = newTableRow("", myAccountPhoneBean.getM_Plans().get(i), R.attr.TextMedium, 0,true);
							}
							tblPhoneDetails.addView(tblRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						}
						tblRow = newTableRow("", "", R.attr.TextMedium, 0,false);
						tblPhoneDetails.addView(tblRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						for (int i = 0; i < myAccountPhoneBean.getM_PlanDetails().size(); i++)
						{
							if (i == 0)
							{
								tblRow = newTableRow("Plan Details", myAccountPhoneBean.getM_PlanDetails().get(i), R.attr.TextMedium, 0,true);
							}
							else
							{
								tblRow = newTableRow("", myAccountPhoneBean.getM_PlanDetails().get(i), R.attr.TextMedium, 0,true);
							}
							tblPhoneDetails.addView(tblRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						}
						
						// Listeners are attached only here, after the detail tables and rows above
						// are bound, which is what the click handlers depend on.
						btnPhOverview = (TableRow) findViewById(R.id.btnPhOverview);
						btnTVOverview = (TableRow) findViewById(R.id.btnTVOverview);
						btnIntOverview = (TableRow) findViewById(R.id.btnIntOverview);
						
						btnPhOverview.setOnClickListener(mOnPhOverviewClick);
						btnTVOverview.setOnClickListener(mOnTVOverviewClick);
						btnIntOverview.setOnClickListener(mOnIntOverviewClick);

						// These base-class checkbox fields are pointed at this layout's views,
						// which replace any from a previous layout.
						chkAPtc = (CheckBox) findViewById(R.id.chkAPtc);
						chkPLBtc = (CheckBox) findViewById(R.id.chktc);
						
						// A section with no matching product is removed completely, header
						// included.
						if(!blnTV){
							LinearLayout lnrTV	= (LinearLayout) findViewById(R.id.lnrTV);
							lnrTV.setVisibility(View.GONE);
						}
						
						if(!blnPhone){
							LinearLayout lnrPhone	= (LinearLayout) findViewById(R.id.lnrPhone);
							lnrPhone.setVisibility(View.GONE);
						}
						
						if(!blnInt){
							LinearLayout lnrInternet	= (LinearLayout) findViewById(R.id.lnrInternet);
							lnrInternet.setVisibility(View.GONE);
						}
						
						// All detail tables and rows start collapsed, matching the three
						// visibility flags that start as false.
						tblIntDetails.setVisibility(View.GONE);
						tblTVDetails.setVisibility(View.GONE);
						tblPhoneDetails.setVisibility(View.GONE);
						
						tblIntRow.setVisibility(View.GONE);
						tblTVRow.setVisibility(View.GONE);
						tblPhoneRow.setVisibility(View.GONE);
						
						
					}
				

					// Runs after both the empty-XML case and the parsed case. If no section has
					// data, strAccountXML is emptied, and the missing-data panel and a back button
					// are shown.
					if (!blnTV && !blnPhone && !blnInt)
					{
						strAccountXML = "";
						tblMissingData = (TableLayout) findViewById(R.id.tblMissingData);
						tblMissingData.setVisibility(View.VISIBLE);
						backBtn = ((ImageView) findViewById(R.id.btnACCOVback));
						backBtn.setVisibility(View.VISIBLE);
						backBtn.setOnClickListener(mOnBackBtnClick);
					}

				
				
				// When the access level matches this fixed string, ignoring case, the missing-data
				// panel shows R.string.liteusertext. LinkMovementMethod makes links in that text
				// clickable. All three sections are hidden whatever data was found.
				if (CookieHandling.foryourhomeAccessLevel.equalsIgnoreCase("M3rdo4bQ4oo="))
				{
					tblMissingData = (TableLayout) findViewById(R.id.tblMissingData);
					tblMissingData.setVisibility(View.VISIBLE);
					
					TextView txtMissing= (TextView) findViewById(R.id.txtMissing);
					txtMissing.setText(R.string.liteusertext);
					txtMissing.setMovementMethod(LinkMovementMethod.getInstance());
					
					LinearLayout lnrTV	= (LinearLayout) findViewById(R.id.lnrTV);
					lnrTV.setVisibility(View.GONE);
					
					LinearLayout lnrPhone	= (LinearLayout) findViewById(R.id.lnrPhone);
					lnrPhone.setVisibility(View.GONE);
					
					LinearLayout lnrInternet	= (LinearLayout) findViewById(R.id.lnrInternet);
					lnrInternet.setVisibility(View.GONE);
					
				}
			}

			// Sets strIntTitle, which the click handlers later use in tracker names, and
			// highlights only the tab for the current screen. Any other case leaves the title and
			// highlight untouched.
			switch (intDisplayCase)
			{
				case SCREEN_ACCOUNTOVERVIEW:
					strIntTitle = "Overview";
					txtPageTitle.setText(strIntTitle);
					unhighlightAllViews(getAllMyAccountTextViews(), getAllAccountDrawables());
					TextView btnactorvText = (TextView) findViewById(R.id.btnactorv);
					highlightView(btnactorvText, R.drawable.ic_accountoverview);
					break;

				case SCREEN_ACCOUNTPROFILE:
					strIntTitle = "Profile";
					txtPageTitle.setText(strIntTitle);
					unhighlightAllViews(getAllMyAccountTextViews(), getAllAccountDrawables());
					TextView btnactprofText = (TextView) findViewById(R.id.btnactprof);
					highlightView(btnactprofText, R.drawable.ic_accountprofile);
					break;
				default:
			}

			// The flipper child index is the display case itself. intActiveChild is recorded for
			// onBackPressed.
			flpMain.setDisplayedChild(intDisplayCase);
			intActiveChild = intDisplayCase;
			// To Scroll body top position
			scrollbillsum.fullScroll(ScrollView.FOCUS_UP);
		}
		catch (Exception e)
		{
			// Any failure while building either screen, including the exception rethrown by
			// parseOutputXML, is logged. The user then sees DIALOG_PARSE_ERROR with the message
			// set in errorMsg.
			MLog.e(TAG, "error? displayMyAccountActivity(): " + e.getMessage(), e);
			
			MLog.e(TAG, "error? displayMyAccountActivity(): " + e.getStackTrace(), e);
			
			
				MLog.d(TAG, "SESSION IS VALID BUT SOME OTHER EXCEPTION");

				errorMsg = "Unable to process the request. Please try after sometime";
				showDialog(DIALOG_PARSE_ERROR);
			
		}
		finally
		{
			// Runs on success and on failure, so the module opened at the top is always closed.
			endModule(TAG, "displayMyAccountActivity");
		}

	}

	/**
	 * Walks the profile XML once and, for each recognised element, writes its text straight into a
	 * view or a field. It works by reading the event right after each start tag. Element names are
	 * matched ignoring case.
	 */
	protected void parseOutputXML(String strOutPut) throws Exception
	{
		String strName = null;

		try
		{
			startModule(TAG, "parseOutputXML");
			MLog.i(TAG, "parseOutputXML ---->" + strOutPut);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlOutput = factory.newPullParser();
			xmlOutput.setInput(new StringReader(strOutPut));
			// The first next() moves past the start of the document, so the loop starts on the
			// first real event.
			int eventType = xmlOutput.next();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					// The name is saved before advancing one event, so the event checked next is
					// whatever directly follows the start tag. It is TEXT for an element holding
					// text, and END_TAG or START_TAG otherwise.
					strName = xmlOutput.getName();
					eventType = xmlOutput.next();

					// PLBStatus reading "active" in any case shows "Enrolled"; any other text
					// shows "Not Enrolled".
					if (strName.compareToIgnoreCase("PLBStatus") == 0)
					{
						if (eventType == XmlPullParser.TEXT)
						{
							String PLBS = xmlOutput.getText();
							MLog.i(TAG, "PLBS+" + PLBS);

							txtPaperless = (TextView) findViewById(R.id.txtPaperless);

							if (PLBS.equalsIgnoreCase("active"))
							{
								txtPaperless.setText("Enrolled");
							}
							else
							{
								txtPaperless.setText("Not Enrolled");
							}
						}
					}

					// Not a text node: handle the already-read event on the next pass
					if (eventType != XmlPullParser.TEXT)
					{
						// Skipping the next() at the end of the loop keeps the event already read.
						// Without this, a start tag that directly follows another start tag would
						// be consumed unseen, and its element would never be matched.
						continue;
					}

					if (eventType == XmlPullParser.TEXT)
					{
						// The account number is shown and also stored in strAcctid for other code
						// that reads that field.
						if (strName.compareToIgnoreCase("AccountId") == 0)
						{
							if (eventType == XmlPullParser.TEXT)
							{
								TextView txtAcct = (TextView) findViewById(R.id.txtAcctNbr);
								txtAcct.setText(xmlOutput.getText());
								strAcctid = xmlOutput.getText();
							}
						}

						else if (strName.compareToIgnoreCase("GreetingName") == 0)
						{
							if (eventType == XmlPullParser.TEXT)
							{
								TextView txtNickName = (TextView) findViewById(R.id.txtNickName);
								txtNickName.setText(xmlOutput.getText());
							}
						}

						 else if (strName.compareToIgnoreCase("ADDR1") == 0)
						{
							if (eventType == XmlPullParser.TEXT)
							{
								if (xmlOutput.getText() != null)
								{
									// ADDR1 and ADDR2 are appended with a trailing space, so "12
									// Main St" and "Apt 4" become "12 Main St Apt 4 ".
									txtBillingInfoAddr.append(xmlOutput.getText() + " ");
									MLog.d(TAG, "Addr1 == " + xmlOutput.getText().trim());
								}
							}
						}

						else if (strName.compareToIgnoreCase("ADDR2") == 0)
						{
							if (eventType == XmlPullParser.TEXT)
							{
								if (xmlOutput.getText() != null)
								{
									txtBillingInfoAddr.append(xmlOutput.getText() + " ");
									MLog.d(TAG, "Addr2 == " + xmlOutput.getText().trim());
								}
							}
						}

						else if (strName.compareToIgnoreCase("CITY") == 0)
						{
							if (eventType == XmlPullParser.TEXT)
							{
								if (xmlOutput.getText() != null)
								{
									TextView txtBillInfoCity = (TextView) findViewById(R.id.txtBillInfoCity);
									txtBillInfoCity.setText(xmlOutput.getText().trim());
									MLog.d(TAG, "City == " + xmlOutput.getText().trim());
								}
							}
						}

						else if (strName.compareToIgnoreCase("STATE") == 0)
						{
							if (eventType == XmlPullParser.TEXT)
							{
								if (xmlOutput.getText() != null)
								{
									// STATE, ZIP and ZIP_EXT share one buffer in document order;
									// for example "NY", "10001" and "1234" give "NY 10001 1234 ".
									txtBillingInfoStateZip.append(xmlOutput.getText() + " ");
									MLog.d(TAG, "State == " + xmlOutput.getText().trim());
								}
							}
						}

						// append the Zip and ZIP4 to StringBuffer txtBillingInfoStateZip
						else if (strName.compareToIgnoreCase("ZIP") == 0)
						{
							if (eventType == XmlPullParser.TEXT)
							{
								if (xmlOutput.getText() != null)
								{
									txtBillingInfoStateZip.append(xmlOutput.getText() + " ");
									MLog.d(TAG, "Zip == " + xmlOutput.getText().trim());
								}
							}
						}

						else if (strName.compareToIgnoreCase("ZIP_EXT") == 0)
						{
							if (eventType == XmlPullParser.TEXT)
							{
								if (xmlOutput.getText() != null)
								{
									txtBillingInfoStateZip.append(xmlOutput.getText() + " ");
									MLog.d(TAG, "Zip EXT== " + xmlOutput.getText().trim());
								}
							}
						}

						else if (strName.compareToIgnoreCase("CUST_NAME") == 0)
						{
							if (eventType == XmlPullParser.TEXT)
							{
								xmlOutput.getText().trim();
							}
						}

						else if (strName.compareToIgnoreCase("EMAIL") == 0)
						{
							if (eventType == XmlPullParser.TEXT)
							{
								strEmailid = xmlOutput.getText();																	
								TextView txtEmail = (TextView) findViewById(R.id.txtEmail);
								if (strEmailid != null && strEmailid.length() > 24)
								{
									txtEmail.setText(strEmailid.substring(0, strEmailid.indexOf("@")) + " " + strEmailid.substring(strEmailid.indexOf("@")));
								}
								else
								{
									txtEmail.setText(strEmailid);
								}

							}
						}
						else if (strName.compareToIgnoreCase("UserId") == 0)
						{
							if (eventType == XmlPullParser.TEXT)
							{
								// The user id is both stored in strUserid and shown.
								strUserid = xmlOutput.getText();

								TextView txtUserId = (TextView) findViewById(R.id.txtUserId);
								txtUserId.setText(strUserid);
							}
						}
						else if (strName.compareToIgnoreCase("AutopayStatus") == 0)
						{
							if (eventType == XmlPullParser.TEXT)
							{
								if (xmlOutput.getText() != null)
								{
									MLog.d(TAG, "Autopaystatus " + xmlOutput.getText());
									txtAutopay = (TextView) findViewById(R.id.txtAutopay);
									// After trimming, "active" or "a" in any case counts as
									// enrolled. blnAutopay carries the result to other code using
									// that field.
									if (xmlOutput.getText().trim().equalsIgnoreCase("active") || xmlOutput.getText().trim().equalsIgnoreCase("a"))
									{
										blnAutopay = true;
										txtAutopay.setText("Enrolled");
									}
									else
									{
										blnAutopay = false;
										txtAutopay.setText("Not Enrolled");
									}
								}
							}
						}
					}
				}
				// Reached after every branch except the continue above, moving the loop on by one
				// event.
				eventType = xmlOutput.next();
			}
		}
		catch (Exception e)
		{
			MLog.e(TAG, "error? parseOutputXML(): " + e.getMessage(), e);
			MLog.e(TAG, "error? parseOutputXML(): " + e.getStackTrace(), e);
			// The module is closed before the wrapped exception is rethrown, because the endModule
			// call after the try is skipped on failure.
			endModule(TAG, "parseOutputXML");
			throw new Exception(e);

		}
		endModule(TAG, "parseOutputXML");
	}
	
	
	/**
	 * Builds one two-cell row: a label cell with fixed padding, and a horizontal layout holding an
	 * optional 20x20 bullet followed by the value. The label is bolded only when intbold is
	 * exactly 1.
	 */
	private TableRow newTableRow(String strName, String strValue, int intAppearance, int intbold, boolean needBullet)
	{
		TableRow tblrow = new TableRow(this);
		SpannableString spnStr = new SpannableString(strName);

		if (intbold == 1)
		{
			spnStr.setSpan(new StyleSpan(Typeface.BOLD), 0, strName.length(), 0);
		}
		
		// The container and bullet are built with the base-class context field, while the text
		// views use this activity.
		LinearLayout linear = new LinearLayout(context);
		linear.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		linear.setGravity(Gravity.LEFT); 
		linear.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView textName = new TextView(this);
		textName.setText(spnStr);
		textName.setTextAppearance(this, R.style.Font_FormLabelBold);
		textName.setPadding(30, 0, 10, 0);
		
		SpannableString spnStr1 = new SpannableString(strValue);
		
		TextView textValue = new TextView(this);
		// The fixed width of 250 px makes long values, and those holding newlines from DSL text,
		// wrap inside the value cell.
		textValue.setWidth(250);
		textValue.setText(spnStr1);
		textValue.setTextAppearance(this, R.style.Font_FormLabelNormalValue);
		textValue.setGravity(Gravity.LEFT); 
	
		tblrow.addView(textName);
		
		if(needBullet)
		{
			dot = new ImageView(context);
			dot.setPadding(0, 10, 0, 0);
			dot.setImageDrawable(getResources().getDrawable(R.drawable.bullet));
			dot.setLayoutParams(new LayoutParams(20,20));
			linear.addView(dot);
		}
		linear.addView(textValue);
		// The left padding of 50 places the bullet and value in from the label, which has its own
		// left padding of 30.
		linear.setPadding(50, 0, 20, 0);
		
		// The value container fills the rest of the row; the 5px top padding set next spaces
		// consecutive rows apart.
		tblrow.addView(linear,new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		
		tblrow.setPadding(0, 5, 0, 0);
		return tblrow;
	}
}

/*
 * Shows a list of apps from a remote XML feed, each row offering to download, update or launch its
 * app according to the installed version. When the window gains focus with no rows, AppListWorker
 * reads the feed from the file cache or the network, parses it with AppParser, sorts it, drops
 * this app's own entry and installs a new AppAdapter. The adapter and the package broadcast
 * receiver are static, so the receiver refreshes whichever adapter was set last. Each refresh
 * reruns fillView, which reads installed versions again. Rows carry a ViewHolder tag that both
 * click listeners read back.
 */
package com.pelvatix.appswitch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvatix.android.analytics.AnalyticsReceiver;
import com.pelvatix.util.AsyncWorker;
import com.pelvatix.util.BitmapLoader;
import com.pelvatix.util.BitmapManager;
import com.pelvatix.util.ConfigManager;
import com.pelvatix.util.FileCache;
import com.pelvatix.util.PackageUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class AppListView extends ListView {
	private final Config config = ConfigManager.load(Config.class);
	
	private static final IntentFilter filter = new IntentFilter();
	/**
	 * On package install or removal, redraws the rows so fillView re-reads installed versions and
	 * switches icons, text and intents.
	 */
	private static final BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	private final int ID_ICON = 1001;
	private final int ID_TITLE = 1002;
	private final int ID_DESC = 1003;
	private final int ID_LAUNCHUPDATE = 1006;
	
	/**
	 * Static so the static receiver can reach it; each finished AppListWorker replaces it.
	 */
	private static BaseAdapter adapter;
	
	/**
	 * Fetches icon URLs over HTTP for BitmapManager, which places the decoded images into the row
	 * ImageViews.
	 */
	private BitmapLoader bitmapLoader = new BitmapLoader() {
		@Override
		public InputStream load(String uri) throws Exception {
			return com.pelvatix.util.HttpHelper.doGetReq(uri);
		}
	};
	
	private DisplayMetrics metrics;
	private FileCache fileCache;
	private BitmapManager bitmapManager;
	private String thisPackageName;
	
	public AppListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		metrics = context.getResources().getDisplayMetrics();
		fileCache = new FileCache(context);
		bitmapManager = new BitmapManager(context, 10);
		thisPackageName = context.getPackageName();
		setOnItemClickListener(itemClick);
		// Assigned here because both click listeners call it, and clicks can only arrive after
		// construction.
		analytics = AnalyticsReceiver.getInstance(context);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// The adapter is only non-empty after a load that returned items, so later focus changes
		// do not fetch again, while an empty result leads to a new fetch on every focus gain.
		if (hasWindowFocus) {
            if (getAdapter() == null || getAdapter().getCount() == 0)
                // start fetching feed when data is cleared or empty
                new AppListWorker().execute();
		}
	}
	
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// not match them.
		filter.addDataScheme("package");
		getContext().registerReceiver(receiver, filter);
	}
	
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			// Stops pending icon loads; exceptions are dropped, for example the
			// IllegalArgumentException unregisterReceiver throws for a receiver that is not
			// registered.
			bitmapManager.shutdownNow();
			getContext().unregisterReceiver(receiver);
		} catch(Exception ex) {
		}
	}
	
	public int dip(int sizein) {
		// Converts dp to pixels for the screen density and truncates the fraction, e.g. dip(72) at
		// density 1.5 gives 108.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizein, metrics);
	}
	
	/**
	 * Builds one row: icon, a text column whose weight of 1 lets it take the remaining width, the
	 * alert image and the action icon. The ViewHolder stored as the tag is what fillView and both
	 * click listeners depend on.
	 */
	public View buildView(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);		
		layout.setPadding(dip(5), dip(5), dip(0), dip(5));
		layout.setBackgroundResource(DrawableFactory.getDrawableId(getContext(), "appswitch_itemback"));
		final ViewHolder holder = new ViewHolder();
		
		holder.icon = new ImageView(context);
		holder.title = new TextView(context);
		holder.desc = new TextView(context);		
		holder.alert = new ImageView(context);
		holder.actionIcon = new ImageView(context);
		
		LinearLayout textlayout = new LinearLayout(context);
		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		textparams.weight = 1;
		textlayout.setLayoutParams(textparams);
		textlayout.setOrientation(LinearLayout.VERTICAL);
		textlayout.addView(holder.title);
		textlayout.addView(holder.desc);
		textlayout.setGravity(Gravity.CENTER_VERTICAL);
				
				
		holder.icon.setId(ID_ICON);
		holder.title.setId(ID_TITLE);
		holder.desc.setId(ID_DESC);
		holder.actionIcon.setId(ID_LAUNCHUPDATE);
		
		holder.title.setTextColor(Color.DKGRAY);
		holder.desc.setTextColor(Color.GRAY);
		
		holder.title.setEllipsize(TextUtils.TruncateAt.END);
		holder.title.setSingleLine();
						
		holder.icon.setPadding(dip(5), 0, dip(10), 0);
		holder.icon.setLayoutParams(new AbsListView.LayoutParams(dip(72), dip(72))); 
		
		holder.actionIcon.setPadding(dip(5), dip(5), dip(5), dip(5));
		
		holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		holder.desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		// actionClick finds the holder through the icon's parent, so the action icon must stay a
		// direct child of the row layout.
		holder.actionIcon.setOnClickListener(actionClick);
		
		layout.addView(holder.icon);
		layout.addView(textlayout);
		layout.addView(holder.alert);
		layout.addView(holder.actionIcon);
		layout.setTag(holder);
		return layout;
	}
	
	private View.OnClickListener actionClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			View parent = (View) v.getParent();
			ViewHolder holder = (ViewHolder) parent.getTag();
			// A null actionIntent means the app is up to date; the click then does nothing and is
			// not tracked.
			if (holder.actionIntent != null) {
			    analytics.trackEvent(Analytics.LABEL, Analytics.ACTION_ACTIONCLICK, holder.actionIntent.getDataString());
			    try {
			        getContext().startActivity(holder.actionIntent);
			    } catch (Exception e) {
			        Toast.makeText(getContext(), "There was an error launching the market.", Toast.LENGTH_LONG).show();
			    }
			}
		}
	};
	
	AnalyticsReceiver analytics;
	
	private OnItemClickListener itemClick = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Needs this list's direct parent to be a SlidingDrawer, otherwise the cast throws;
			// the drawer closes before the app or market opens.
			SlidingDrawer drawer = (SlidingDrawer)getParent();
			drawer.close();
			
			ViewHolder holder = (ViewHolder)v.getTag();
			// Item clicks are tracked even when the row has no intent to start.
			analytics.trackEvent(Analytics.LABEL, Analytics.ACTION_ITEMCLICK, (String)holder.title.getText());
			if(holder.itemIntent != null) {				
				try {
				    getContext().startActivity(holder.itemIntent);
				} catch (Exception e) {
				    Toast.makeText(getContext(), "There was an error launching the application.", Toast.LENGTH_LONG).show();
				}
			}
		}		
	};
	
	/**
	 * Per-row view references plus the two intents fillView chooses for the row and its action
	 * icon.
	 */
	public class ViewHolder {
		ImageView icon;
		TextView title, desc;
		ImageView actionIcon;
		ImageView alert;
		Intent itemIntent;
		Intent actionIntent;		
	}
	
	public class AppAdapter extends BaseAdapter {
		private ArrayList<AppItem> apps;
		
		public AppAdapter(ArrayList<AppItem> list) {
			apps = list;
		}
				
		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Object getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View returnView;
			
			// A recycled row is reused as is; fillView then overwrites text, icon, typeface and
			// both intents for the new item.
			if (convertView != null)
				returnView = convertView;
			else
				returnView = buildView(getContext());
			
			AppItem item = apps.get(position);
			fillView(item, returnView);
			
			return returnView;
		}

		public void fillView(AppItem item, View view) {
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.desc.setText(item.description);
			holder.title.setText(item.title);
							
			// Cleared first so a recycled row does not show the previous app's icon while the new
			// one loads.
			holder.icon.setImageBitmap(null);
			
			// try to load to bitmapmanager;			
			bitmapManager.setBitmap(holder.icon, bitmapLoader, item.iconUrl);
				
			// A negative code means not installed. Example: installed 3 and feed version 5 takes
			// the update branch; installed 5 or more takes the launch branch.
			int ver = PackageUtil.installedVersionCode(getContext(), item.packageName);
			if(ver < 0) {
				view.setEnabled(false);
				holder.actionIcon.setImageResource(DrawableFactory.getDrawableId(getContext(), "appswitch_download"));
				holder.itemIntent = PackageUtil.getMarketIntent(item.packageName);
				holder.actionIntent = PackageUtil.getMarketIntent(item.packageName);
				holder.title.setTypeface(Typeface.DEFAULT_BOLD);
			} else if(ver < item.version) {
				view.setEnabled(true);
				holder.actionIcon.setImageResource(DrawableFactory.getDrawableId(getContext(), "appswitch_update"));
				holder.itemIntent = PackageUtil.getLaunchIntent(getContext(), item.packageName);
				holder.actionIntent = PackageUtil.getMarketIntent(item.packageName);
				holder.desc.setText("Update Available");
				holder.title.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				view.setEnabled(true);
				holder.actionIcon.setImageResource(DrawableFactory.getDrawableId(getContext(), "appswitch_launch"));
				holder.itemIntent = PackageUtil.getLaunchIntent(getContext(), item.packageName);
				// With no action intent, actionClick ignores taps on the launch icon.
				holder.actionIntent = null;
				String versionName = PackageUtil.installedVersionName(getContext(), item.packageName);
				holder.desc.setText(String.format("version %s", versionName));
				holder.title.setTypeface(Typeface.DEFAULT);
			}
		}
	}
	
	// removes current application from appswitch;
	public void removeMyself(ArrayList<AppItem> apps) {
		// Keeps this app's entry only when the feed lists a newer version: feed 12 against
		// installed 10 stays, 10 against 10 is removed.
		ApplicationInfo myinfo = getContext().getApplicationInfo();
		
		for(Iterator<AppItem> i = apps.iterator(); i.hasNext(); ) {
			AppItem item = i.next();
			if(myinfo.packageName.equals(item.packageName)) {
				if(item.version <= PackageUtil.installedVersionCode(getContext(), myinfo.packageName))
					i.remove();
			}			
		}
	}
	
	public void sortApps(ArrayList<AppItem> apps) {
		// This app sorts first, installed apps come before apps that are not installed, and the
		// rest is ordered by title. Example: installed "Zed" comes before uninstalled "Alpha".
		final Comparator<AppItem> order = new Comparator<AppItem>() {
			@Override
			public int compare(AppItem lhs, AppItem rhs) {				
				if (lhs.packageName.equals(thisPackageName))
					return -1;
				else if (rhs.packageName.equals(thisPackageName))
					return 1;

				int lhsVersion = PackageUtil.installedVersionCode(getContext(), lhs.packageName);
				int rhsVersion = PackageUtil.installedVersionCode(getContext(), rhs.packageName);
				
				// Only -1 counts as missing here; pairs where neither side is above 0 fall through
				// to the title comparison.
				if(lhsVersion == -1 && rhsVersion > 0)
					return 1;
				else if (rhsVersion == -1 && lhsVersion > 0)
					return -1;
				else
				    return lhs.title.compareTo(rhs.title);
			}
		};

		Collections.sort(apps, order);
	}
	
	public class AppListWorker extends AsyncWorker {
		private ArrayList<AppItem> apps;
		
		@Override
		public void doInBackground() throws Exception {			
			// Config.urlFormat holds one %s that is filled with this app's package name.
			String xmlurl = String.format(config.urlFormat, thisPackageName);			
			// The cutoff is now minus 86,400,000 ms.
			InputStream istream = fileCache.get(xmlurl, System.currentTimeMillis() - (60 * 60 * 1000 * 24));// cached copy is used only if it is less than one day old.
			// On a cache miss the feed is downloaded, stored, and the parser then reads the stored
			// copy reopened from the cache.
			if (istream == null) {
				istream = com.pelvatix.util.HttpHelper.doGetReq(xmlurl);
			    fileCache.put(xmlurl, istream);
			    istream = fileCache.get(xmlurl);
			}
			
			try {
				apps = AppParser.parseStream(istream);
			} finally {
				// Closes the stream even when parsing throws.
				istream.close();
			}
            
			// An empty feed is dropped from the cache so the next fetch goes to the network
			// instead of reusing it for a day.
			if (apps.size() == 0)
			    fileCache.remove(xmlurl);
			
			// Sorting runs before removal, so when this app's entry is kept it is already at the
			// top.
			sortApps(apps);
			removeMyself(apps);	
		}

		@Override
		public void onPostExecute() {
			// Also becomes the static adapter, so later package broadcasts refresh this new list.
			adapter = new AppAdapter(apps);
			setAdapter(adapter);			
		}
	}
	
}

/*
 * Shows a sideways-scrolling strip of ad thumbnails and opens each ad's web page in a full-screen
 * dialog when tapped. The ad list is loaded when the window first gains focus. XmlTask builds the
 * list URL from the configured format and the package name. It reads the XML from the file cache,
 * or over HTTP when the cache has nothing recent, parses it with AdParser and hands the result to
 * ThumbAdapter, which sizes each cell and passes its image URL to the bitmap manager. In the
 * dialog's WebView the first page loads normally, and every later link goes to doAppAction, which
 * opens apps, market pages or view intents.
 */
package com.pelvatix.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvatix.android.analytics.AnalyticsReceiver;
import com.pelvatix.util.AsyncWorker;
import com.pelvatix.util.BitmapLoader;
import com.pelvatix.util.BitmapManager;
import com.pelvatix.util.ConfigManager;
import com.pelvatix.util.FileCache;
import com.pelvatix.util.Logger;
import com.pelvatix.util.PackageUtil;

import java.io.InputStream;
import java.util.ArrayList;

public class AdGallery extends Gallery {
 
  /**
   * Null until the first load finishes. The click listener reads it by position, and a focus gain
   * reloads it only while it is null or empty.
   */
  private ArrayList<AdItem> ads;
  /**
   * urlFormat is passed to String.format with the package name as its only argument to form the ad
   * XML URL.
   */
  private Config config = ConfigManager.load(Config.class);
  private DisplayMetrics metrics;
  private FileCache fileCache;
  private BitmapManager bitmapManager;
  private Context context;
  private AnalyticsReceiver analytics;
  
  /**
   * Fetches each thumbnail with a plain GET through the util HttpHelper, not the one in this
   * package.
   */
  private BitmapLoader normalLoader = new BitmapLoader() {
    public InputStream load(String path) throws Exception {
      return com.pelvatix.util.HttpHelper.doGetReq(path);
    }
  };
  
  /**
   * Caches display metrics for dip(), creates the bitmap manager, file cache and analytics
   * tracker, and installs the tap handler.
   */
  public AdGallery(Context context, AttributeSet attrs) {
    super(context, attrs);
    
    metrics = context.getResources().getDisplayMetrics();
    this.context = context;
    bitmapManager = new BitmapManager(context, 10);
    fileCache = new FileCache(context);
    analytics = AnalyticsReceiver.getInstance(context);

    setFadingEdgeLength(0);
    
    setOnItemClickListener(new OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the gallery to live in an Activity, and the isFinishing check keeps a
        // dialog from being shown on a window that is closing.
        Activity activity = (Activity) view.getContext();
        AdItem ad = ads.get(position);
        
        analytics.trackEvent(Analytics.LABEL, Analytics.ACTION_THUMBNAIL, ad.webUrl);
        Dialog dialog = createDialog(ad.webUrl);
        if (!activity.isFinishing()) dialog.show();
      }
    });
  }
  
  /**
   * Converts dip to device pixels and truncates the result, for example 240 dip at density 1.5
   * gives 360.
   */
  public int dip(int sizein) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizein, metrics);
  }
  
  // lazily load the ads once the window has focus.
  public void onWindowFocusChanged (boolean hasWindowFocus) {
    super.onWindowFocusChanged(hasWindowFocus);
    
    // Only gaining focus triggers a load, and only while no ads are held. A later refocus after a
    // good load does nothing, while an empty result is retried.
    if (hasWindowFocus) {
      if (ads == null || ads.size() == 0)
        new XmlTask().execute();
    }
  }
 
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    
    // Stops pending thumbnail work once the view leaves its window.
    bitmapManager.shutdownNow();
  }
  
  /*
   * Dialogs 
   */
 
  protected Dialog createDialog(String url) {
    // A translucent theme without a title lets the frame's own tinted background cover the
    // activity.
    final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
    View interstitial = getInterstitial(getContext(), dialog, url);
    
    dialog.setContentView(interstitial);
    
    return dialog;
  }
  
  /**
   * Stacks a centred loading label, a transparent WebView and a close button in this order, so
   * each later child draws on top of the ones before it.
   */
  protected View getInterstitial(Context context, final Dialog dialog, String url) {
    FrameLayout frame = new FrameLayout(context);
    final WebView webview = new WebView(context);
    final ImageView close = new ImageView(context);
    final TextView loading = new TextView(context);
    
    frame.setBackgroundColor(Color.parseColor("#D0030017"));
    
    FrameLayout.LayoutParams loadingparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    loadingparams.gravity = Gravity.CENTER;
    loading.setTextAppearance(context, android.R.style.TextAppearance_Medium);
    loading.setLayoutParams(loadingparams);
    loading.setText("Loading...");
    loading.setTextColor(Color.WHITE);
    
    // The close button stays hidden until the first page has finished loading.
    close.setVisibility(View.GONE);
    
    webview.setBackgroundColor(Color.TRANSPARENT);
    webview.getSettings().setJavaScriptEnabled(true);
    // Page scripts can reach JavaScriptInterface under the name interstitial and call
    // launchActionViewIntent.
    webview.addJavascriptInterface(new JavaScriptInterface(), "interstitial");
    
    webview.setWebViewClient(new WebViewClient() {
      // False while the first page loads, so that page and its redirects stay in the WebView.
      // After the first onPageFinished it is true, and every later navigation is cancelled and
      // handed to doAppAction.
      boolean overrideload = false;
      
      public boolean shouldOverrideUrlLoading (WebView view, String url) {
        Uri uri = Uri.parse(url);
        
        if (overrideload)
          doAppAction(uri);
        
        return overrideload;
      }
      
      public void onPageFinished (WebView view, String url) {
        super.onPageFinished(view, url);

        close.setVisibility(View.VISIBLE);
        overrideload = true;
      }

      public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
        // Hiding the WebView lets the loading label under it show the error text.
        webview.setVisibility(View.INVISIBLE);
        loading.setText("Error loading content. " + description);
      }
    });
    
    webview.loadUrl(url);
    
    close.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { dialog.cancel(); } });
    
    FrameLayout.LayoutParams closeparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    // Gravity RIGHT with no vertical part places the button in the top-right corner.
    closeparams.gravity = Gravity.RIGHT;
    close.setLayoutParams(closeparams);

    // The drawable is found by name at runtime. When it is missing, getDrawableId logs this and
    // returns 0.
    close.setImageResource(DrawableFactory.getDrawableId(context, "ads_close"));
    
    frame.addView(loading);
    frame.addView(webview);
    frame.addView(close);
    
    return frame;
  }
  
  /**
   * Its method is called from page script off the UI thread, so it posts to the UI thread before
   * starting the activity.
   */
  private final class JavaScriptInterface {
    /** Starts the media player activity for the given uri. */
    public void launchActionViewIntent(final String uri) {
      ((Activity) getContext()).runOnUiThread(new Runnable() {
        public void run() {
          Intent intent = new Intent(getContext(), MediaPlayerActivity.class);
          Logger.log(uri);
          // The URI from the page is passed on unchanged under the url extra.
          intent.putExtra("url", uri);
          getContext().startActivity(intent);
        }
      });
    }
  }
  
  public void doAppAction (Uri uri) {
    String packageName = uri.getHost();
    
    analytics.trackEvent(Analytics.LABEL, Analytics.ACTION_LINKOUT, uri.toString());
    
    if (uri.getScheme().equals("launch")) {
      Intent launch = PackageUtil.getLaunchIntent(getContext(), packageName);
      
      if (launch != null) {
        getContext().startActivity(launch);
      }
      else {
        getContext().startActivity(PackageUtil.getMarketIntent(packageName));
      }
    }
    else {
      if (!PackageUtil.isIntentAvailable(getContext(), uri)) {
        if (uri.getScheme().equals("app")) {
          Uri market = Uri.parse(String.format("market://details?id=%s", uri.getHost()));
          getContext().startActivity(new Intent(Intent.ACTION_VIEW, market));
          return;
        }
        else {
          Toast.makeText(getContext(), "There was an error launching the application.", Toast.LENGTH_LONG).show();
        }
      }
      
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK starts the target activity in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
      } 
      catch (Exception e) {
        Toast.makeText(getContext(), "There was an error launching the application.", Toast.LENGTH_LONG).show();
      }
    }
  }
  
  /**
   * Loads the ad list, using a cached copy for up to a day.
   */
  class XmlTask extends AsyncWorker {

    @Override
    public void doInBackground() throws Exception {
      String xmlurl = String.format(config.urlFormat, getContext().getPackageName());
      // The second argument is now minus 86,400,000 ms, which is 24 hours, so, as the class
      // comment says, only a copy cached within the last day is used. A null result means the list
      // is downloaded again.
      InputStream stream = fileCache.get(xmlurl, System.currentTimeMillis() - 86400000);

      if (stream == null) {
        stream = com.pelvatix.util.HttpHelper.doGetReq(xmlurl);
        // The download is written to the cache and then read back, so the parser reads the stored
        // copy rather than the network stream.
        fileCache.put(xmlurl , stream);
        stream = fileCache.get(xmlurl);
      }

      try {
        ads = AdParser.parseStream(stream);
      } finally {
        // The stream is closed even when parsing throws.
        stream.close();
      }

      // An empty list removes the cached file, so the next focus gain downloads again instead of
      // reusing an empty list for a day.
      if (ads.size() == 0) {
        fileCache.remove(xmlurl);
      }
    }

    @Override
    public void onPostExecute() {
      // The adapter is built from the list that doInBackground just stored in ads.
      setAdapter(new ThumbAdapter(ads));
    }
  }
  
  /**
   * The Class ThumbAdapter. Works identical to a list adapter.
   */

  class ThumbAdapter extends BaseAdapter {

    /** The ads. */
    private ArrayList<AdItem> ads;

    /**
     * Instantiates a new thumb adapter.
     * 
     * @param ads
     *            the ads
     */
    public ThumbAdapter(ArrayList<AdItem> ads) {
      // Holds the same list object that XmlTask stored in the gallery's ads field.
      this.ads = ads;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
      return ads.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
      return ads.get(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
      // Every item reports id 0, and the gallery's click handler uses position instead.
      return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
      ImageView view;
      
      // Reuses a recycled view when the gallery offers one, and otherwise creates a new one.
      if (convertView == null) {
        view = new ImageView(context);
      }
      else {
        view = (ImageView) convertView;
      }
      
      // Fixed 240 by 180 dip cells, applied again to recycled views as well.
      view.setLayoutParams(new Gallery.LayoutParams(dip(240), dip(180)));

      // The shadow drawable is set first, and then setBitmap is given the view, the HTTP loader
      // and the image URL.
      view.setImageResource(DrawableFactory.getDrawableId(view.getContext(), "ads_shadow"));
      String url = ads.get(position).imgUrl;
      bitmapManager.setBitmap(view, normalLoader, url);
      
      return view;
    }
  }
}

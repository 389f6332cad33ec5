/*
 * Keeps the application context, builds random codes from a fixed alphabet, wraps logcat under one
 * tag, and fetches a remote key/value configuration once a data connection is seen. init stores
 * the context first and then starts the config load, because the connectivity check reads that
 * static context; NetConfig calls made before init fail on a null context. The fetch runs on its
 * own thread and fills the static configMap, which getConfig reads, so a read made before the
 * fetch finishes returns the caller's default.
 */
package com.pelvatix.android.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Helper {

    /**
     * Set by init and read by NetConfig.isDataConnected; null until init runs.
     */
    public static Context context;

    public final static String alphaNum = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ";

    public final static char[] arrAlphaNum = alphaNum.toCharArray();

    /**
     * Builds a string of ranLength characters picked from arrAlphaNum; a length of zero or less
     * returns the empty string.
     */
    public static String getRandomString(int ranLength) {

        String ret = "";

        long tim = System.currentTimeMillis();

        // Seeding with the current millisecond means two calls in the same millisecond with the
        // same length return the same string.
        Random random = new Random(tim);

        for (int i = 0; i < ranLength; i++) {

            int ranNumber = random.nextInt(arrAlphaNum.length);

            ret += arrAlphaNum[ranNumber];

        }

        return ret;

    }

    /**
     * Must run before any NetConfig call; a repeated call replaces the context but starts a new
     * fetch only if no earlier call has started one.
     */
    public static void init(Context ctxt) {

        context = ctxt;

        NetConfig.loadConfigAsync();

    }

    /**
     * Each method writes to logcat under tag only while logToCat is true.
     */
    public static class L {

        static Context appcontext;
        static String tag = "vzAnalytics";
        static boolean logToCat = true;


        public static void i(String msg) {
            if (logToCat) {
                Log.i(tag, msg);
            }
        }

        public static void d(String msg) {
            if (logToCat) {
                Log.d(tag, msg);
            }
        }


        public static void e(String msg) {
            if (logToCat) {
                Log.e(tag, msg);
            }
        }

        /**
         * The stack trace text follows msg directly, with no separator between them.
         */
        public static void e(String msg, Exception e) {

            if (logToCat) {
                Log.e(tag, msg + Log.getStackTraceString(e));
            }
        }

        public static void e(Exception e) {
            if (logToCat) {
                Log.e(tag, Log.getStackTraceString(e));
            }
        }


    }

    /**
     * State here is static and shared: loadConfig writes configDoc and configMap on a background
     * thread while getConfig reads configMap on callers' threads.
     */
    public static class NetConfig {

        /*
         * Config stuff
         */

        public static int configCheckServerHours = 3;

        public static Document configDoc = null;

        /**
         * Becomes true only when a fetch thread is started, so a call made while offline leaves it
         * false and a later loadConfigAsync can still try.
         */
        public static Boolean configChecked = false;

        public static HashMap<String, String> configMap = new HashMap<String, String>(30);

        /*
         * end of config stuff
         */

        public static Boolean isDataConnected() {

            Boolean isConnected = false;

            // Wi-Fi and mobile are checked separately; the mobile info can be null on devices
            // without a cellular radio, so only mCellNet is null-checked.
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            NetworkInfo mCellNet = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);


            if (mWifi.isConnected() || (mCellNet != null && mCellNet.isConnected())) {
                isConnected = true;
            }

            L.d("WiFi:" + mWifi.isConnected() + ", CellData:" + (mCellNet != null ? mCellNet.isConnected() : "NoCell"));

            return isConnected;

        }

        /**
         * synchronized so two concurrent callers cannot both see configChecked false and start two
         * fetch threads.
         */
        private static synchronized void loadConfigAsync() {
            if (!configChecked) {
                if (isDataConnected()) {
                    configChecked = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadConfig();
                        }
                    }).start();
                }
            }
        }

        private static void loadConfig() {
            Boolean load = true;
            if (load) {
                HttpClient httpClient = new DefaultHttpClient();

                try {

                    String configURL = AnalyticsReceiver.SERVICE_ROOT +
                            "/GetDeviceConfg?App=" +
                            AnalyticsReceiver.APP_ID;

                    DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();

                    try {
                        // Turning off external general and parameter entities keeps the parser
                        // from loading outside resources named in the fetched XML.
                        docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException e) {
                        // parser does not support these features; it keeps its defaults
                    }

                    DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

                    HttpGet request = new HttpGet(configURL);

                    HttpResponse response = httpClient.execute(request);

                    int status = response.getStatusLine().getStatusCode();

                    // Only a 200 response replaces configDoc; any other status is logged and
                    // parsing continues with whatever configDoc already holds.
                    if (status != 200) {
                        L.e("Error loading config");
                    } else {

                        InputStream content = response.getEntity().getContent();

                        configDoc = docBuilder.parse(content);

                        content.close();

                    }

                    // Clearing first means keys missing from the new document disappear; if
                    // parsing throws partway, the map keeps only the keys read so far.
                    configMap.clear();

                    Element root = configDoc.getDocumentElement();

                    // Expected shape: the first CFGS element, its first child, and that child's
                    // child elements, each with KEY and VAL attributes; an element with KEY="a"
                    // VAL="1" becomes the map entry a to 1.
                    NodeList nList = root.getElementsByTagName("CFGS");

                    if (nList.getLength() > 0) {

                        Node cfgNode = nList.item(0);

                        Node devNode = cfgNode.getFirstChild();

                        if (devNode != null) {

                            NodeList configKeys = devNode.getChildNodes();

                            for (int n = 0; n < configKeys.getLength(); n++) {

                                // Each child node is cast to Element, so a child that is not an
                                // element throws and the outer catch logs it.
                                Element cfgEle = (Element) configKeys.item(n);

                                String cfgKey = cfgEle.getAttribute("KEY");

                                if (cfgKey != null) {

                                    String val = cfgEle.getAttribute("VAL");

                                    configMap.put(cfgKey, val);
                                }

                            }

                        }

                    }

                    L.d("Loaded " + configMap.size() + " config keys");

                } catch (Exception e) {
                    // Any failure, network or parse, is only logged and drops configDoc;
                    // configChecked stays true, so no further fetch starts.
                    L.e("Exception while loading config.", e);
                    configDoc = null;
                }
            }
        }

        /**
         * Returns the loaded value when the key is present, else defaultValue; a key loaded with
         * an empty VAL returns the empty string, not the default.
         */
        public static String getConfig(String key, String defaultValue) {

            String val;

            if (configMap.containsKey(key)) {
                val = configMap.get(key);
            } else {
                val = defaultValue;
            }

            return val;
        }

    }


}

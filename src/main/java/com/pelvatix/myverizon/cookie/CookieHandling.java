/*
 * Persists an HTTP client's cookies across app runs and drives a cookie-based session renewal.
 * saveCookieStore writes each cookie as a serialized SerializableCookie to its own indexed private
 * file and stores the count in a preference. loadCookieStore reads the indices below that count
 * back into a BasicCookieStore, and deleteCookieStore removes them. While saving, parseCookieValue
 * copies values from a few named cookies into public static fields. sessionRenewal either replays
 * the stored remember-me cookies through callRenewalURL and callIntermediatePages, which parse
 * hidden HTML form fields into the same static fields and post them on, or signs in again with
 * stored credentials through interimSessionRenewal. All state is static and shared, so each parse
 * must run before the call that posts what it parsed.
 */
package com.pelvatix.myverizon.cookie;

import static com.pelvatix.myverizon.base.BillPayBase.MLog;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;

import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.bean.HeaderBean;
import com.pelvatix.myverizon.bean.ResponseBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds no instance state; every member is static and works on the shared BillPayBase client,
 * preferences and flags.
 */
public class CookieHandling {

    private static final String TAG = "CookieHandling";

    private static final String COOKIE_FILENAME = "cookie.out";

    /**
     * Values read from form pages and cookies. The parse methods write them; callSTIDPage and
     * callRMCPage read them back as POST fields, so they stay valid only until the next
     * initVariables.
     */
    public static String action = "";
    public static String stidAttrbs = "";
    public static String userType = "";
    public static String targetURL = "";
    public static String amServer = "";
    public static String RememberMe = "";
    public static String RMC = "";
    public static String target = "";
    public static String identity = "";
    /**
     * Set only by parseCookieValue from the foryourhome cookie.
     */
    public static String RECCookieValue = "";
    public static String user_profileState = "";
    public static String vzappsState = "";
    /**
     * saveCookieStore fills this from user_profileState, or from vzappsState when that is empty.
     */
    public static String state = "";
    public static String user_profileAccountType = "";
    public static String foryourhomeAccessLevel = "";

    /**
     * Resets every shared field to "". saveCookieStore and callIntermediatePages call this before
     * parsing, so a value from an earlier cookie set or page never survives, and a field whose
     * source is missing stays "".
     */
    public static void initVariables() {
        action = "";
        stidAttrbs = "";
        userType = "";
        targetURL = "";
        amServer = "";
        RememberMe = "";
        RMC = "";
        target = "";
        identity = "";
        user_profileAccountType = "";
        foryourhomeAccessLevel = "";
        RECCookieValue = "";
        user_profileState = "";
        vzappsState = "";
        state = "";
    }

    // Cookies are stored one per file: <cookie no>_cookie.out

    // number of cookie files written by the last save, 50 if unknown
    public static int loadCookieCount(Context ctx) {
        // Also the result when reading or parsing the preference throws, because the catch below
        // leaves this default in place.
        int cookieCount = 50;
        try {
            String strCookie = BillPayBase.loadPrefStr(ctx,
                    BillPayBase.PREF_COOKIE_COUNT);
            // A null or blank preference both fall back to "50". The trim lets a value such as " 3
            // " parse as 3.
            if (strCookie == null)
                strCookie = "50";
            else
                strCookie = strCookie.trim();
            if (strCookie.equals(""))
                strCookie = "50";

            // Non-numeric text throws NumberFormatException, which is logged below, and the method
            // returns 50.
            cookieCount = Integer.parseInt(strCookie);
            MLog.d(TAG, "cookie count is " + cookieCount);
        } catch (Exception e) {
            MLog.e(TAG, "error?  loadCookieCount(): "
                    + e.getMessage(), e);
            MLog.e(TAG, "error? loadCookieCount(): "
                    + e.getStackTrace(), e);

        }
        return cookieCount;
    }

    // loading from the cookie files; returns null if none could be loaded
    public static CookieStore loadCookieStore(Context ctx, boolean noExpiryDate) {
        String fileName = "";
        MLog.i(TAG, "loadCookieStore: " + noExpiryDate);
        CookieStore newCookieStore = new BasicCookieStore();
        boolean bReturn = false;
        // Cleared at the start and set again only when a VOLRememberMe cookie is actually added.
        // It is cleared once more at the end if nothing was loaded.
        BillPayBase.isVolReminderCookiePresent = false;
        int cookieCount = 0;
        int i = 0;
        cookieCount = loadCookieCount(ctx);
        // Visits indices 0 to count-1 in order. With the default count of 50 and fewer files, the
        // first missing index ends the loop through the branch below.
        for (i = 0; i < cookieCount; i++) {
            FileInputStream fis = null;
            try {
                // Each index maps to its own file in the app's private files directory, resolved
                // through getFileStreamPath.
                fileName = i + "_" + COOKIE_FILENAME;
                File uiFile = ctx.getFileStreamPath(fileName);
                // A missing file at any index below the count is treated as a broken store. For
                // example, count 3 with files 0 and 1 present and file 2 absent deletes all three
                // indices and returns null, dropping the cookies already read.
                if ((uiFile != null) && (uiFile.exists())) {
                    fis = new FileInputStream(uiFile);
                    ObjectInputStream is = new ObjectInputStream(fis);
                    SerializableCookie SCookie = (SerializableCookie) is
                            .readObject();

                    MLog.d(TAG, "Cookie FileName-->" + fileName
                            + "<--Cookie Filepath-->" + uiFile.getAbsolutePath()
                            + "<--Cookie Name-->" + SCookie.getName());
                    if (SCookie.getExpiryDate() != null) {
                        MLog.d(TAG, i + "------" + SCookie.getName()
                                + "---Cookie Expires: "
                                + DateFormat.format("MM-dd-yyyy hh:mm:ss",
                                SCookie.getExpiryDate())
                                + "----Expiry Check: " + SCookie.isExpired(new Date()));
                        // A single expired cookie deletes every file and makes the method return
                        // null, even when the cookies read before it were valid.
                        if (SCookie.isExpired(new Date())) {
                            MLog.i(TAG, "expired cookie name : "
                                    + SCookie.getName());
                            is.close();
                            deleteCookieStore(ctx);
                            bReturn = false;
                            break;
                        }
                    } else {
                        // cookies without expiry date are skipped unless requested
                        if (noExpiryDate == false) {
                            MLog.i(TAG,
                                    "NULL EXPIRY DATE cookie name : "
                                            + SCookie.getName());
                            is.close();
                            continue;

                        }
                    }

                    if (SCookie != null) {
                        newCookieStore.addCookie(SCookie);
                        MLog.d(TAG, "loadCookieStore");
                        if (SCookie.getName().equals("VOLRememberMe")) {
                            BillPayBase.isVolReminderCookiePresent = true;
                        }
                        // The result is non-null once at least one cookie has been added.
                        if (!bReturn)
                            bReturn = true;
                    }

                    is.close();
                } else {
                    deleteCookieStore(ctx);
                    bReturn = false;
                    break;

                }
            } catch (Exception e) {
                // A read or cast failure stops the loop without deleting any files. Cookies added
                // before it are still returned, because bReturn keeps its value.
                MLog.e(TAG, "error? fileName " + fileName
                        + " cookie no: " + i + " loadCookieStore(): "
                        + e.getMessage(), e);
                MLog.e(TAG, "error? fileName " + fileName
                        + " cookie no: " + i + " loadCookieStore(): "
                        + e.getStackTrace(), e);
                try {
                    // Closes the file stream opened for the failing index before leaving the loop.
                    if (fis != null)
                        fis.close();
                } catch (Exception e1) {
                }
                break;
            }
        }

        // Returns null rather than an empty store when nothing usable was loaded. preRenewal
        // passes that result straight to the shared client.
        if (!bReturn) {
            BillPayBase.isVolReminderCookiePresent = false;
            newCookieStore = null;
        }

        return newCookieStore;
    }

    // deletes all stored cookie files
    public static boolean deleteCookieStore(Context ctx) {
        // Always returns true. Failures are only logged.
        boolean bReturn = true;
        String fileName = "";
        int i = 0;
        int cookieCount = 0;
        // Uses the stored count, so this must run before saveCookieStore overwrites it. Files at
        // indices at or above the count are left in place.
        cookieCount = loadCookieCount(ctx);
        try {
            for (i = 0; i < cookieCount; i++) {
                fileName = i + "_" + COOKIE_FILENAME;
                // deleteFileFun catches its own errors, so one failed deletion does not stop the
                // loop.
                deleteFileFun(ctx, fileName);
            }
            BillPayBase.isVolReminderCookiePresent = false;
        } catch (Exception e) {
            MLog.e(TAG, "error? cookie no: " + i
                    + " deleteCookieStore(): " + e.getMessage(), e);
            MLog.e(TAG, "error? cookie no: " + i
                    + " deleteCookieStore(): " + e.getStackTrace(), e);
        }
        return bReturn;
    }

    /**
     * Resolves the path against the external storage root and deletes the file when it exists.
     * Returns the File object whether or not anything was deleted, or null if building it threw.
     */
    public static File deleteExternalFileFun(String path) {
        File file = null;
        try {
            File sdCard = Environment.getExternalStorageDirectory();
            file = new File(sdCard, path);
            if (file.exists()) {
                file.delete();
                MLog.i(TAG, path + " file deleted");
            }

        } catch (Exception e) {
            MLog.e(TAG, "error? deleteExternalFileFun: " + e.getMessage(),
                    e);
            MLog.e(TAG, "error? deleteExternalFileFun: " + e.getStackTrace(),
                    e);
        }
        return file;
    }

    /**
     * Removes a file in the app's private directory by calling both File.delete and
     * Context.deleteFile on the same name. Each call has its own try, so a failure in one does not
     * skip the other. The delete results are ignored and the method always returns true.
     */
    public static boolean deleteFileFun(Context ctx, String filePath) {
        boolean bReturn = true;
        try {
            File internalUIFile = ctx.getFileStreamPath(filePath);

            if ((internalUIFile != null) && (internalUIFile.exists())) {
                MLog.d(TAG, "deleteFileFun File Name " + filePath
                        + "File path " + internalUIFile.getAbsolutePath());

                try {
                    internalUIFile.delete();
                    MLog.d(TAG, "**SUCCESS FILE DELETION *** fileName "
                            + filePath + "  deleteFileFun file.delete");
                } catch (Exception e) {
                    MLog.e(TAG, "error? fileName " + filePath
                            + "  deleteFileFun file.delete: "
                            + e.getMessage(), e);
                    MLog.e(TAG, "error? fileName " + filePath
                            + "  deleteFileFun file.delete: "
                            + e.getStackTrace(), e);
                }
                try {
                    ctx.deleteFile(filePath);
                    MLog.d(TAG, "**SUCCESS FILE DELETION *** fileName "
                            + filePath + "  deleteFileFun context.deleteFile");
                } catch (Exception e) {
                    MLog.e(TAG, "error? fileName " + filePath
                            + "  deleteFileFun context.deleteFile: "
                            + e.getMessage(), e);
                    MLog.e(TAG, "error? fileName " + filePath
                            + "  deleteFileFun context.deleteFile: "
                            + e.getStackTrace(), e);
                }
            }

        } catch (Exception e) {
            MLog.e(TAG, "error? fileName " + filePath
                    + "  deleteFileFun: " + e.getMessage(), e);
            MLog.e(TAG, "error? fileName " + filePath
                    + "  deleteFileFun: " + e.getStackTrace(), e);
        }
        return bReturn;
    }

    public static boolean preRenewal(Context ctx) {
        boolean bReturn = false;
        // Passing false keeps only cookies that have an expiry date. The returned store, which may
        // be null after an expiry or a missing file, replaces the shared client's store.
        CookieStore cookie = loadCookieStore(ctx, false);
        BillPayBase.httpclient.setCookieStore(cookie);
        MLog.d(TAG, "preRenewal cookie");
        // Always reports success, whatever was loaded.
        bReturn = true;
        return bReturn;
    }

    public static boolean postRenewal(Context ctx) {
        boolean bReturn = false;
        // Whatever the client holds after the renewal requests is written back to the files from
        // index 0, and saveCookieStore's result is returned.
        CookieStore cookie = BillPayBase.httpclient.getCookieStore();
        MLog.d(TAG, "postRenewal cookie");
        bReturn = saveCookieStore(ctx, cookie, true);
        return bReturn;
    }

    /**
     * Assigns consecutive indices to the store's cookies, parses each one into the shared fields,
     * and records the count. With toFile false it still deletes the old file at each index, parses
     * values and writes the count; only the object write is skipped.
     */
    public static boolean saveCookieStore(Context ctx, CookieStore cookieStore,
                                          boolean toFile) {
        boolean bReturn = false;
        int cookieCounter = 0;
        try {
            // The flag is reset here and raised only when a VOLRememberMe cookie is found below.
            BillPayBase.isVolReminderCookiePresent = false;
            Cookie VolReminderCookie = null;
            // A null store returns false before initVariables and before the count is written, so
            // the shared fields and the stored count stay as they were.
            if (cookieStore == null) {
                MLog.d(TAG, "CookieStore is null");
                return bReturn;
            }
            List<Cookie> cookies = cookieStore.getCookies();
            initVariables();

            if (!cookies.isEmpty()) {
                // Cookies other than VOLRememberMe take indices 0, 1, 2 and so on in the order the
                // store lists them.
                for (int i = 0, size = cookies.size(); i < size; i++) {
                    Cookie bcookie = cookies.get(i);
                    if (bcookie.getName().equals("VOLRememberMe")) {
                        VolReminderCookie = bcookie;
                        MLog.d(TAG,
                                "####VOLRememberMe is there: "
                                        + bcookie.getExpiryDate()
                                        + "<--Domain-->"
                                        + bcookie.getDomain());
                        continue;
                    }

                    saveToFile(ctx, bcookie, cookieCounter, toFile);
                    cookieCounter++;
                }

                // the remember-me cookie is always saved last
                if (VolReminderCookie != null) {
                    MLog.d(TAG, "Setting bVolReminderCookie Cookie");
                    // Gets the next free index. For example, [A, VOLRememberMe, B] saves A at 0, B
                    // at 1 and VOLRememberMe at 2, giving a count of 3. If several VOLRememberMe
                    // cookies appear, only the last one seen is kept.
                    saveToFile(ctx, VolReminderCookie, cookieCounter, toFile);
                    cookieCounter++;
                    BillPayBase.isVolReminderCookiePresent = true;
                }
                // Both state values were filled by parseCookieValue during the saveToFile calls
                // above. The user_profile value wins when both are present.
                if (!user_profileState.equals(""))
                    state = user_profileState;
                else if (!vzappsState.equals(""))
                    state = vzappsState;

            } else {
                MLog.d(TAG, "No Cookie present");
            }

            // Written after the loop, so later loads and deletes cover exactly the indices just
            // saved. An empty store writes 0, and the next load then returns null.
            BillPayBase.savePrefStr(ctx,
                    BillPayBase.PREF_COOKIE_COUNT, new String(""
                            + cookieCounter));
            bReturn = true;
        } catch (Exception e) {
            // Any exception from saveToFile, such as a failed write, abandons the remaining
            // cookies and skips the count update. The old count stays while some lower indices may
            // already hold new files.
            bReturn = false;
            MLog.e(TAG, "error? saveCookieStore(): " + e.getMessage(),
                    e);
            MLog.e(TAG, "error? saveCookieStore(): " + e.getStackTrace(),
                    e);
        }
        return bReturn;
    }

    /**
     * Throws file errors to saveCookieStore, which stops the whole save.
     */
    public static void saveToFile(Context ctx, Cookie bcookie, int cookieCounter,
                                  boolean toFile) throws Exception {
        SerializableCookie SCookie = new SerializableCookie(bcookie);

        if (SCookie.getExpiryDate() != null) {
            MLog.d(TAG, cookieCounter + "------" + SCookie.getName()
                    + "---Cookie Expires: "
                    + DateFormat.format("MM-dd-yyyy hh:mm:ss",
                    SCookie.getExpiryDate()) + "----Expiry Check: "
                    + SCookie.isExpired(new Date()));
        }
        String fileName = cookieCounter + "_" + COOKIE_FILENAME;
        // The old file at this index is removed even when toFile is false, so a save without
        // writing leaves no file at this index.
        deleteFileFun(ctx, fileName);
        File uiFile = ctx.getFileStreamPath(fileName);
        if (toFile) {
            MLog.d(TAG, "SAVING COOKIE TO FILE");
            FileOutputStream fos = new FileOutputStream(uiFile);
            ObjectOutputStream o = new ObjectOutputStream(fos);
            // Exactly one object per file, matching the single readObject in loadCookieStore.
            o.writeObject(SCookie);
            o.close();
        }

        // Runs for every saved cookie, after the optional write. A write failure therefore skips
        // parsing for that cookie.
        parseCookieValue(SCookie.getName(), SCookie.getValue());

        MLog.d(TAG, "Cookie FileName-->" + fileName
                + "<--Cookie Filepath-->" + uiFile.getAbsolutePath()
                + "<--Cookie Name-->" + SCookie.getName());
    }

    /**
     * Matches three cookie names regardless of case and ignores all others. Any exception is
     * logged, and the fields set before it keep their values.
     */
    public static void parseCookieValue(String cookieName, String cookieValue) {
        try {
            if (cookieName.compareToIgnoreCase("foryourhome") == 0) {
                MLog.i(TAG, "ForyourHome Cookie = " + cookieName + " VALUE = " + cookieValue);

                // The single-argument decode uses the platform default charset. The decoded text
                // is used only to find AccessLevel.
                String strdecCookie = URLDecoder.decode(cookieValue);

                int indexAccessLevel = strdecCookie.indexOf("AccessLevel=");

                // "AccessLevel=" is 12 characters long, so this takes exactly the 12 characters
                // that follow it. A shorter remainder throws, which skips the REC parsing below.
                foryourhomeAccessLevel = strdecCookie.substring(indexAccessLevel + 12, indexAccessLevel + 24);
                MLog.i(TAG, "foryourhomeAccessLevel Value = "
                        + foryourhomeAccessLevel);

                // REC comes from the raw value: take the first '&'-separated token, take the piece
                // after its first '=', then URL-decode it. For example,
                // "REC=a%2Bb&AccessLevel=..." gives "a%2Bb" and then "a+b".
                StringTokenizer st = new StringTokenizer(cookieValue, "&");
                StringTokenizer recToken = new StringTokenizer(st.nextToken(), "=");
                recToken.nextToken();
                RECCookieValue = recToken.nextToken();
                MLog.i(TAG, "RECValue Cookie = " + cookieName + " VALUE = " + RECCookieValue);
                RECCookieValue = URLDecoder.decode(RECCookieValue);
                MLog.i(TAG, "RECValue Cookie = " + cookieName + " VALUE = " + RECCookieValue);
            } else if (cookieName.compareToIgnoreCase("user_profile") == 0) {
                MLog.i(TAG, "user_profile Cookie = " + cookieName + " VALUE = " + cookieValue);

                int indexAccount_type = cookieValue.indexOf("account_type=");
                int endAccount_type = cookieValue.indexOf("&", indexAccount_type);
                // "account_type=" is 13 characters long, and the value runs to the next '&' or to
                // the end. For example, "id=7&account_type=X1&state=NJ" gives "X1".
                user_profileAccountType = cookieValue.substring(indexAccount_type + 13, endAccount_type < 0 ? cookieValue.length() : endAccount_type);
                MLog.i(TAG, "user_profile Account_Type Value = " + user_profileAccountType);

                if (user_profileAccountType.equals(BillPayBase.SUBUSER_ACCOUNTTYPE)) {
                    MLog.i("parseCookieValue", "SUBUSER_ACCOUNTTYPE HAS BEEN FOUND AS ACCOUNT TYPE ");
                }
                int indexState = cookieValue.indexOf("state=");
                // Takes the two characters after the case-sensitive "state="; in the example above
                // that is "NJ". The result is "" when the marker is absent.
                user_profileState = indexState < 0 ? "" : cookieValue.substring(indexState + 6, indexState + 8);
                MLog.i(TAG, "user_profile State Value = " + user_profileState);
            } else if (cookieName.compareToIgnoreCase("vzapps") == 0) {
                MLog.i(TAG, "vzapps Cookie = " + cookieName + " VALUE = " + cookieValue);

                int indexState = cookieValue.indexOf("STATE=");
                // Same two-character rule, but this cookie is searched for the upper-case
                // "STATE=".
                vzappsState = indexState < 0 ? "" : cookieValue.substring(indexState + 6, indexState + 8);
                MLog.i(TAG, "vzapps State Value = " + vzappsState);
            }
        } catch (Exception e) {
            MLog.e(TAG, "error? parseCookieValue(): " + e.getMessage(), e);
            MLog.e(TAG, "error? parseCookieValue(): " + e.getStackTrace(), e);

        }
    }

    /**
     * Builds one cookie string and places it in both the Set-cookie and Cookie headers of the
     * request. setHeader replaces any existing header of the same name.
     */
    public static void setRemoptCookie(HttpPost httppost) {
        Date dt;
        Date expiryDate;
        MLog.i(TAG, "setRemoptCookie() starts");
        // Widened to long and added to the current time in milliseconds; the sum becomes the
        // expires attribute.
        int int_ttl = -1627869184;
        try {

            dt = new Date();
            long ln = (dt.getTime()) + int_ttl;

            expiryDate = new Date(ln);
            // toGMTString is a deprecated Date method that formats the expiry in GMT.
            String cookieString = "MyVzCom=uid=&remopt=Y;domain=.carrier.example;path=/;expires=" + expiryDate.toGMTString();

            httppost.setHeader("Set-cookie", cookieString);
            httppost.setHeader("Cookie", cookieString);
        } catch (Exception e) {
            MLog.e(TAG, "error? setRemoptCookie(): "
                    + e.getMessage(), e);
            MLog.e(TAG, "error? setRemoptCookie(): "
                    + e.getStackTrace(), e);
        }
        MLog.i(TAG, "setRemoptCookie() done");
    }

    // Normalizes the whitespace of an HTML form response (one tag after another,
    // no blanks around '=' or before '/>') so its hidden fields can be parsed.
    public static String stringMatch(String res) {

        // Each step rewrites the whole string in order. For example, <input  name = "a"  /> ends
        // as <input name="a"/>. The find() checks only gate the log lines, since replaceAll with
        // no match returns the input unchanged. If a step throws, the partly normalized text is
        // returned, and a null input comes back as null.
        try {
            Pattern p;
            Matcher m;
            // The first two steps put a newline after every '>' and every '<'.
            p = Pattern.compile(">");
            m = p.matcher(res);
            // a matcher instance
            if (m.find()) {// if true then reset the string with all occurrence
                // of the pattern NOTE: we need to use ReplaceAll
                res = m.replaceAll(">\n");
                MLog.i(TAG, "After First Match: ");
            }

            p = Pattern.compile("<");
            m = p.matcher(res);
            // a matcher instance
            if (m.find()) {// if true then reset the string with all occurrence
                // of the pattern NOTE: we need to use ReplaceAll
                res = m.replaceAll("<\n");
                MLog.i(TAG, "After Second Match: ");
            }
            // Drops whitespace that starts with a newline and runs up to a '<'.
            p = Pattern.compile("\n\\s+<");
            m = p.matcher(res);
            if (m.find()) {
                res = m.replaceAll("<");
                MLog.i(TAG, "After Third Match: ");
            }

            // The pattern needs at least two whitespace characters after '>', the last being a
            // newline. The single newlines added above therefore survive until the next step
            // removes them.
            p = Pattern.compile(">\\s+\n");
            m = p.matcher(res);
            if (m.find()) {
                res = m.replaceAll(">");
                MLog.i(TAG, "After Fourth Match: ");
            }

            // Removing every newline joins the whole document into one line, so "<\ninput" from
            // the second step becomes "<input".
            p = Pattern.compile("\n");
            m = p.matcher(res);
            if (m.find()) {
                res = m.replaceAll("");
                MLog.i(TAG, "After Fifth Match: ");
            }

            // Any remaining whitespace run, including tabs and repeated spaces, becomes a single
            // space.
            p = Pattern.compile("\\s+");
            m = p.matcher(res);
            if (m.find()) {
                res = m.replaceAll(" ");
                MLog.i(TAG, "After Sixth Match: ");
            }

            // The next three steps remove the spaces around '=' and before '/>'. This yields the
            // exact name="value" spacing that the fixed offsets in the parse methods rely on.
            p = Pattern.compile("\\s+=");
            m = p.matcher(res);
            if (m.find()) {
                res = m.replaceAll("=");
                MLog.i(TAG, "After Seventh Match: ");
            }

            p = Pattern.compile("=\\s+");
            m = p.matcher(res);
            if (m.find()) {
                res = m.replaceAll("=");
                MLog.i(TAG, "After Eighth Match: ");
            }

            p = Pattern.compile("\\s+/>");
            m = p.matcher(res);
            if (m.find()) {
                res = m.replaceAll("/>");
                MLog.i(TAG, "After Nineth Match: ");
            }

            // The last two steps trim leading and trailing whitespace.
            p = Pattern.compile("^\\s+");
            m = p.matcher(res);
            if (m.find()) {
                res = m.replaceAll("");
                MLog.i(TAG, "After Tenth Match: ");
            }

            p = Pattern.compile("\\s+$");
            m = p.matcher(res);
            if (m.find()) {
                res = m.replaceAll("");
                MLog.i(TAG, "After Eleventh Match: ");
            }

        } catch (Exception e) {
            MLog.e(TAG, "error? stringMatch(): "
                    + e.getMessage(), e);
            MLog.e(TAG, "error? stringMatch(): "
                    + e.getStackTrace(), e);

        }

        return (res);
    }

    /**
     * Walks the normalized form page from marker to marker, using fixed character offsets. After
     * each match it cuts tmpString forward so the next search starts later. Returns false when a
     * marker is missing or a required value ends up empty; fields written before the failure keep
     * their values.
     */
    public static boolean parseSTIDResponseHTML(String res, boolean sessionRenewal) {

        String tmpString = null;
        int index = 0;
        boolean ret_flag = true;
        try {
            tmpString = res;
            MLog.i(TAG, "parseSTIDResponseHTML tmpString -->"
                    + tmpString);
            MLog.i(TAG, "----------------------------------");
            index = tmpString.indexOf("action=");
            if (index < 0) {
                throw new Exception("action string not found");
            }
            // "action=" is 7 characters long, so an offset of 8 also skips the opening quote.
            tmpString = tmpString.substring(index + 8, tmpString.length());
            // In renewal the value ends one character before the first '>'; at login it ends two
            // characters before "method". For example, login text action="/x" method="post">
            // becomes /x" method="post"> with "method" at index 4, and substring(0, 2) gives /x.
            if (sessionRenewal) {
                index = tmpString.indexOf(">");
                if (index < 0) {
                    throw new Exception("> string not found");
                }
                action = tmpString.substring(0, index - 1);
            } else {
                index = tmpString.indexOf("method");
                if (index < 0) {
                    throw new Exception("method string not found");
                }
                action = tmpString.substring(0, index - 2);
            }
            // Moves two characters past the marker just used, whether that was '>' or "method".
            tmpString = tmpString.substring(index + 2, tmpString.length());
            MLog.i(TAG, "action -->" + action + "<--");

            index = tmpString.indexOf("stidAttrbs");
            if (index < 0) {
                throw new Exception("stidAttrbs string not found");
            }
            // 19 is the length of "stidAttrbs" (10) plus the 9 characters after it, landing on the
            // value's first character.
            tmpString = tmpString.substring(index + 19, tmpString.length());
            index = tmpString.indexOf(">");
            if (index < 0) {
                throw new Exception("> string not found");
            }
            // Renewal cuts one character before '>', login cuts two. For example, login text X"/>
            // has '>' at 3 and gives X; renewal text X"> has '>' at 2 and also gives X.
            if (sessionRenewal) {
                stidAttrbs = tmpString.substring(0, index - 1);
            } else {
                stidAttrbs = tmpString.substring(0, index - 2);
            }
            tmpString = tmpString.substring(index + 2, tmpString.length());
            MLog.i(TAG, "stidAttrbs -->" + stidAttrbs + "<--");
            index = tmpString.indexOf("userType");
            if (index < 0) {
                throw new Exception("userType string not found");
            }
            // 17 is the length of "userType" (8) plus the same 9 following characters.
            tmpString = tmpString.substring(index + 17, tmpString.length());
            index = tmpString.indexOf(">");
            if (index < 0) {
                throw new Exception("> string not found");
            }
            if (sessionRenewal) {
                userType = tmpString.substring(0, index - 1);
            } else {
                userType = tmpString.substring(0, index - 2);
            }
            tmpString = tmpString.substring(index + 2, tmpString.length());
            MLog.i(TAG, "userType -->" + userType + "<--");
            index = tmpString.indexOf("targetURL");
            if (index < 0) {
                throw new Exception("targetURL string not found");
            }
            // 18 is the length of "targetURL" (9) plus 9.
            tmpString = tmpString.substring(index + 18, tmpString.length());
            index = tmpString.indexOf(">");
            if (index < 0) {
                throw new Exception("> string not found");
            }
            if (sessionRenewal) {
                targetURL = tmpString.substring(0, index - 1);
            } else {
                targetURL = tmpString.substring(0, index - 2);
            }
            tmpString = tmpString.substring(index + 2, tmpString.length());
            MLog.i(TAG, "targetURL -->" + targetURL + "<--");
            // Only the login form has amServer and RememberMe. In renewal they stay "" from
            // initVariables and are left out of the check below.
            if (!sessionRenewal) {
                index = tmpString.indexOf("amServer");
                if (index < 0) {
                    throw new Exception("amServer string not found");
                }
                tmpString = tmpString.substring(index + 17, tmpString.length());
                index = tmpString.indexOf(">");
                if (index < 0) {
                    throw new Exception("> string not found");
                }
                amServer = tmpString.substring(0, index - 2);
                tmpString = tmpString.substring(index + 2, tmpString.length());
                MLog.i(TAG, "amServer -->" + amServer + "<--");
                index = tmpString.indexOf("RememberMe");
                if (index < 0) {
                    throw new Exception("RememberMe string not found");
                }
                tmpString = tmpString.substring(index + 19, tmpString.length());
                index = tmpString.indexOf(">");
                if (index < 0) {
                    throw new Exception("> string not found");
                }
                RememberMe = tmpString.substring(0, index - 2);
                tmpString = tmpString.substring(index + 2, tmpString.length());
                MLog.i(TAG, "RememberMe -->" + RememberMe + "<--");

            }
            // Values are trimmed before the emptiness check, so a value made only of spaces counts
            // as missing.
            action = action.trim();
            stidAttrbs = stidAttrbs.trim();
            userType = userType.trim();
            targetURL = targetURL.trim();
            amServer = amServer.trim();
            RememberMe = RememberMe.trim();
            if (sessionRenewal) {
                if (action.equals("") || stidAttrbs.equals("")
                        || userType.equals("") || targetURL.equals("")) {
                    throw new Exception(
                            "one of the required param is NOT found");
                }
            } else {
                if (action.equals("") || stidAttrbs.equals("")
                        || userType.equals("") || targetURL.equals("")
                        || amServer.equals("") || RememberMe.equals("")) {
                    throw new Exception(
                            "one of the required param is NOT found");
                }
            }

        } catch (Exception e) {
            MLog.e(TAG, "error? parseSTIDResponseHTML(): "
                    + e.getMessage(), e);
            MLog.e(TAG, "error? parseSTIDResponseHTML(): "
                            + e.getStackTrace(), e);
            ret_flag = false;
        }

        return ret_flag;
    }

    /**
     * Posts the fields from parseSTIDResponseHTML as a URL-encoded form and sends stidAttrbs a
     * second time as a header. The action is used as the full URL at login; in renewal it is
     * appended directly to signinurl with no separator. The returned bean is read and released by
     * callIntermediatePages.
     */
    public static ResponseBean callSTIDPage(Context ctx, boolean sessionRenewal)
            throws Exception {

        ResponseBean resBean = null;
        String sURL = null;
        String hostname = BillPayBase.signinurl;
        MLog.i(TAG, "Hostname is  " + hostname);

        sURL = action;
        if (sessionRenewal) {
            sURL = hostname + action;
        }
        ArrayList<HeaderBean> headerBeanList = null;
        resBean = new ResponseBean();
        resBean.setInvokeURL(sURL);
        MLog.i(TAG, "renewal URL-->" + sURL);
        resBean.setShowDialog(false);
        resBean.setVerifySessionTimeOut(false);

        List<NameValuePair> nameValuePairsPost = new ArrayList<NameValuePair>();
        nameValuePairsPost.add(new BasicNameValuePair("stidAttrbs", stidAttrbs));
        nameValuePairsPost.add(new BasicNameValuePair("userType", userType));
        nameValuePairsPost.add(new BasicNameValuePair("targetURL", targetURL));
        if (sessionRenewal == false) {
            nameValuePairsPost.add(new BasicNameValuePair("amServer", amServer));
            nameValuePairsPost.add(new BasicNameValuePair("RememberMe",
                    RememberMe));
        }
        resBean.setNameValuePairsPost(nameValuePairsPost);

        headerBeanList = new ArrayList<HeaderBean>();
        headerBeanList
                .add(new HeaderBean("Content-Type",
                        "application/x-www-form-urlencoded"));
        headerBeanList.add(new HeaderBean("stidAttrbs", stidAttrbs));
        resBean.setHeaderBeanList(headerBeanList);
        BillPayBase.populateOutputXMLHTTP(resBean);

        MLog.i(TAG, "Fetch Done ... ");

        return resBean;
    }

    /**
     * Like parseSTIDResponseHTML, but the action always ends two characters before "method",
     * whatever the renewal flag. The offsets 11, 14 and 16 are each marker's length plus 8, and
     * every value ends one character before the next '>'.
     */
    public static boolean parsePostRMCResponseHTML(String res, boolean sessionRenewal) {
        String tmpString = null;
        int index = 0;
        boolean ret_flag = true;
        try {
            tmpString = res;
            MLog.i(TAG, "parsePostRMCResponseHTML tmpString -->" + tmpString);
            MLog.i(TAG, "----------------------------------");
            index = tmpString.indexOf("action=");
            if (index < 0) {
                throw new Exception("action string not found");
            }
            tmpString = tmpString.substring(index + 8, tmpString.length());
            index = tmpString.indexOf("method");

            if (index < 0) {
                throw new Exception("method string not found");
            }
            action = tmpString.substring(0, index - 2);

            // Skips the six characters of "method" itself before searching for RMC.
            tmpString = tmpString.substring(index + 6, tmpString.length());
            MLog.i(TAG, "action -->" + action + "<--");

            index = tmpString.indexOf("RMC");
            if (index < 0) {
                throw new Exception("RMC string not found");
            }
            tmpString = tmpString.substring(index + 11, tmpString.length());
            index = tmpString.indexOf(">");
            if (index < 0) {
                throw new Exception("> string not found");
            }

            RMC = tmpString.substring(0, index - 1);

            tmpString = tmpString.substring(index + 2, tmpString.length());
            MLog.i(TAG, "RMC -->" + RMC + "<--");
            index = tmpString.indexOf("target");
            if (index < 0) {
                throw new Exception("target string not found");
            }
            tmpString = tmpString.substring(index + 14, tmpString.length());
            index = tmpString.indexOf(">");
            if (index < 0) {
                throw new Exception("> string not found");
            }

            target = tmpString.substring(0, index - 1);
            tmpString = tmpString.substring(index + 2, tmpString.length());
            MLog.i(TAG, "target -->" + target + "<--");

            index = tmpString.indexOf("identity");
            if (index < 0) {
                throw new Exception("identity string not found");
            }
            tmpString = tmpString.substring(index + 16, tmpString.length());
            index = tmpString.indexOf(">");
            if (index < 0) {
                throw new Exception("> string not found");
            }

            identity = tmpString.substring(0, index - 1);
            tmpString = tmpString.substring(index + 2, tmpString.length());
            MLog.i(TAG, "identity -->" + identity + "<--");

            action = action.trim();
            RMC = RMC.trim();
            target = target.trim();
            identity = identity.trim();
            if (action.equals("") || RMC.equals("") || target.equals("")
                    || identity.equals("")) {
                throw new Exception("one of the required param is NOT found");
            }
        } catch (Exception e) {
            MLog.e(TAG, "error? parsePostRMCResponseHTML(): "
                    + e.getMessage(), e);
            MLog.e(TAG, "error? parsePostRMCResponseHTML(): "
                    + e.getStackTrace(), e);
            ret_flag = false;
        }
        return ret_flag;
    }

    /**
     * Posts RMC, target and identity from parsePostRMCResponseHTML to a fixed path under
     * signinurl, and repeats RMC as a header.
     */
    public static ResponseBean callRMCPage(Context ctx, boolean sessionRenewal)
            throws Exception {
        ResponseBean resBean = null;
        String sURL = null;
        String hostname = BillPayBase.signinurl;
        MLog.i(TAG, "Hostname is  " + hostname);
        sURL = hostname + "/sso/authsso/dropRMC.jsp";
        ArrayList<HeaderBean> headerBeanList = null;
        resBean = new ResponseBean();
        resBean.setInvokeURL(sURL);
        MLog.i(TAG, "renewal URL-->" + sURL);
        resBean.setShowDialog(false);
        resBean.setVerifySessionTimeOut(false);

        List<NameValuePair> nameValuePairsPost = new ArrayList<NameValuePair>();
        nameValuePairsPost.add(new BasicNameValuePair("RMC", RMC));
        nameValuePairsPost.add(new BasicNameValuePair("target", target));
        nameValuePairsPost.add(new BasicNameValuePair("identity", identity));
        resBean.setNameValuePairsPost(nameValuePairsPost);

        headerBeanList = new ArrayList<HeaderBean>();
        headerBeanList
                .add(new HeaderBean("Content-Type",
                        "application/x-www-form-urlencoded"));
        headerBeanList.add(new HeaderBean("RMC", RMC));
        resBean.setHeaderBeanList(headerBeanList);
        BillPayBase.populateOutputXMLHTTP(resBean);

        MLog.i(TAG, "Fetch Done ... ");

        return resBean;
    }

    public static String callIntermediatePages(Context ctx,
                                               String responseStr, boolean sessionRenewal) throws Exception {
        String strTmp = "";
        String res = null;
        ResponseBean resBean = null;

        HttpEntity resEntity = null;

        boolean shouldStop = false;

        // The response is normalized first because both parsers depend on exact spacing.
        res = stringMatch(responseStr);
        initVariables();
        MLog.i(TAG, "RESPONSE STRING AFTER REPLACE ALL: " + res);
        // If the first form cannot be parsed, nothing is sent and res still holds the normalized
        // input, so the second parse below runs on the original page.
        if (parseSTIDResponseHTML(res, sessionRenewal)) {
            // success case only
            resBean = callSTIDPage(ctx, sessionRenewal);
            strTmp = resBean.getResponseString();
            MLog.i(TAG, "1 RESPONSE STRING ... ->" + strTmp);

            try {
                resEntity = resBean.getHttpResponse().getEntity();
                Header contTypeHeader = resEntity.getContentType();
                if (contTypeHeader != null) {
                    MLog.i(TAG, "1 contTypeHeader SIGN IN -->"
                            + contTypeHeader.getValue());
                    // An XML response ends the chain here, and strTmp keeps that XML as the return
                    // value.
                    if (contTypeHeader.getValue().contains("text/xml")) {
                        shouldStop = true;
                        MLog.i(TAG, "1 GOT XML RESPONSE IN SIGN IN");
                    } else {
                        // Otherwise the new HTML becomes the input for the second form parse.
                        res = stringMatch(strTmp);
                        MLog.i(TAG,
                                "1 RESPONSE STRING AFTER REPLACE ALL: " + res);
                    }
                }
            } catch (Exception e) {
            }

            // Releasing the entity and resetting the bean each run in their own try with errors
            // ignored. If the content-type block above threw, res still holds the earlier page.
            try {
                resBean.getHttpResponse().getEntity().consumeContent();
            } catch (Exception e) {
            }
            try {
                resBean.getInitialize();
            } catch (Exception e) {
            }
        }

        if (!shouldStop) {
            if (parsePostRMCResponseHTML(res, sessionRenewal)) {
                // success case only
                resBean = callRMCPage(ctx, sessionRenewal);
                strTmp = resBean.getResponseString();
                MLog.i(TAG, "2 RESPONSE STRING ... ->" + strTmp);

                try {
                    resEntity = resBean.getHttpResponse().getEntity();
                    Header contTypeHeader = resEntity.getContentType();
                    if (contTypeHeader != null) {
                        MLog.i(TAG, "2 contTypeHeader SIGN IN -->"
                                + contTypeHeader.getValue());
                        if (contTypeHeader.getValue().contains("text/xml")) {
                            MLog.i(TAG, "2 GOT XML RESPONSE IN SIGN IN");
                        } else {
                            res = stringMatch(strTmp);
                            MLog.i(TAG,
                                    "2 RESPONSE STRING AFTER REPLACE ALL: "
                                            + res);
                        }
                    }
                } catch (Exception e) {
                }
                try {
                    resBean.getHttpResponse().getEntity().consumeContent();
                } catch (Exception e) {
                }
                try {
                    resBean.getInitialize();
                } catch (Exception e) {
                }

            }
        }
        // Returns the last response body fetched, or "" when neither form was parsed.
        return strTmp;
    }

    public static boolean callRenewalURL(Context ctx) throws Exception {
        ResponseBean resBean = null;
        String sURL = null;
        String responseStr = "";
        String outputType = "";
        String strTmep = "";

        // signinergconurl is encoded once and signinmobappsummaryurl twice, the second time with
        // the default-charset overload. A '/' in the latter therefore becomes %2F and then %252F.
        String signinergconurl = URLEncoder.encode(BillPayBase.signinergconurl, "UTF-8");
        strTmep = URLEncoder.encode(BillPayBase.signinmobappsummaryurl, "UTF-8");
        String signinmobappsummaryurl = URLEncoder.encode(strTmep);

        // The three parts are joined without adding any separators.
        sURL = BillPayBase.remembermeservleturl + signinergconurl + signinmobappsummaryurl;

        resBean = new ResponseBean();
        resBean.setInvokeURL(sURL);
        resBean.setVerifySessionTimeOut(false);
        MLog.i(TAG, "renewal URL-->" + sURL);

        BillPayBase.populateOutputXMLHTTP(resBean);

        try {
            // The entity is released before the response string and content type are read back
            // from the bean.
            resBean.getHttpResponse().getEntity().consumeContent();
        } catch (Exception e) {
        }

        MLog.i(TAG, "Fetch Done");
        responseStr = resBean.getResponseString();
        outputType = resBean.getOutputContentTypeValue();
        try {
            resBean.getInitialize();
        } catch (Exception e) {
        }

        // Only an exact "text/html" content type starts the form chain. Its result is ignored, and
        // the method returns true unless a call throws.
        if (outputType.equals("text/html")) {
            callIntermediatePages(ctx, responseStr, true);
        }
        return true;
    }

    public static boolean sessionRenewal(Context ctx) throws Exception {
        MLog.i(TAG, "sessionRenewal starts");
        boolean bReturn = false;
        boolean renewalRequired = false;
        try {
            Date now = new Date();
            long elapsedTime = 0;
            // With no recorded access time, renewal is always required.
            if (BillPayBase.lastAccessedDate == null) {
                renewalRequired = true;
                MLog.i(TAG, "elapsedTime is NULL renewalRequired is true");
            } else {
                elapsedTime = now.getTime()
                        - BillPayBase.lastAccessedDate.getTime();
                // renew after 25 minutes
                if (elapsedTime > BillPayBase.elapsedRenewal) {
                    renewalRequired = true;
                }
                MLog.i(TAG, "BillPayBase.lastAccessedDate.getTime() is -->" + BillPayBase.lastAccessedDate.getTime());
                MLog.i(TAG, "now.getTime() is -->" + now.getTime());
                MLog.i(TAG, "elapsedTime is -->" + elapsedTime + "<--elapsedRenewal-->1500000");
            }

            MLog.i(TAG, "renewalRequired:" + renewalRequired);
            MLog.i(TAG, "BillPayBase.isVolReminderCookiePresent:"
                    + BillPayBase.isVolReminderCookiePresent);
            // The stored remember-me cookie path comes first. It counts as success whenever the
            // three calls do not throw, without checking what the server returned.
            if (renewalRequired && BillPayBase.isVolReminderCookiePresent) {
                // call pre and post and return true or exception session
                // expired
                MLog.i(TAG,
                        "going for renewal. isVolReminderCookiePresent is true");
                preRenewal(ctx);
                MLog.i(TAG, "Fetch Start");
                callRenewalURL(ctx);
                postRenewal(ctx);
                bReturn = true;
            } else if (renewalRequired && BillPayBase.isRememberMeChecked
                    && BillPayBase.lastAccessedDate != null
                    && !BillPayBase.strUserid.equals("")
                    && !BillPayBase.theValue.equals("")) {
                // The credential path also needs the remember-me option, a prior access time and
                // non-empty strUserid and theValue. A false result from interimSessionRenewal
                // becomes a timeout exception.
                MLog.i(TAG, "All 5 conditions are satisfied");
                boolean retVal = interimSessionRenewal(ctx);
                if (!retVal) {
                    MLog.i(TAG,
                            "Session Time has expired and renewal is NOT possible");
                    throw new Exception("Session Time out.");
                } else {
                    bReturn = retVal;
                    MLog.i(TAG, "interimSessionRenewal done successfully");
                }

            } else if (renewalRequired) {
                // Renewal is due but neither path is possible.
                MLog.i(TAG,
                        "Session Time has expired and renewal is NOT possible.");
                throw new Exception("Session Time out");
            }

        } catch (Exception e) {
            MLog.e(TAG, "error? sessionRenewal(): "
                    + e.getMessage(), e);
            MLog.e(TAG, "error? sessionRenewal(): "
                    + e.getStackTrace(), e);
            // Every failure, including the timeouts thrown above, is rethrown wrapped in a new
            // Exception with the original as its cause. When no renewal is due, the method returns
            // false without any network call.
            throw new Exception(e);
        }

        MLog.i(TAG, "sessionRenewal done");
        return bReturn;
    }

    /**
     * Posts strUserid and theValue as IDToken1 and IDToken2 to signinnewurl. When the remember-me
     * option is set, it adds RememberMe both to the query string and to the form.
     */
    public static boolean interimSessionRenewal(Context context) {
        boolean result = true;
        String sURL = null;
        ResponseBean resBean = null;
        CookieStore cookie = null;
        List<NameValuePair> nameValuePairsPost = null;
        try {
            MLog.i(TAG, "interimSessionRenewal Starts");
            sURL = BillPayBase.signinnewurl;
            resBean = new ResponseBean();
            if (BillPayBase.isRememberMeChecked)
                sURL = sURL + "?RememberMe=true";
            resBean.setInvokeURL(sURL);
            resBean.setVerifySessionTimeOut(false);
            nameValuePairsPost = new ArrayList<NameValuePair>();
            nameValuePairsPost.add(new BasicNameValuePair("IDToken1",
                    BillPayBase.strUserid));
            nameValuePairsPost.add(new BasicNameValuePair("IDToken2",
                    BillPayBase.theValue));
            nameValuePairsPost.add(new BasicNameValuePair("clientId",
                    "dotcomIframeLogin"));
            nameValuePairsPost.add(new BasicNameValuePair(
                    "enableGenericIFrame", "true"));
            if (BillPayBase.isRememberMeChecked)
                nameValuePairsPost.add(new BasicNameValuePair("RememberMe",
                        "on"));
            resBean.setNameValuePairsPost(nameValuePairsPost);
            MLog.i(TAG, "sign in new URL ###### -->" + sURL);

            BillPayBase.populateOutputXMLHTTP(resBean);
            // The store is read right after sign-in, so it holds the cookies that request set.
            cookie = BillPayBase.httpclient.getCookieStore();
            if (BillPayBase.isRememberMeChecked) {
                MLog.d(TAG, "Storing cookies - isRememberMeChecked is true");

                // Cookie files are written only when remember-me is on. Otherwise the old files
                // are deleted using the old count, and a save without writing refreshes the parsed
                // fields and stores the new count.
                saveCookieStore(context, cookie, true);
            } else {
                // Deleting cookies and just saving it for refence in logs
                MLog.d(TAG, "Deleting cookies - isRememberMeChecked is NOT true");
                deleteCookieStore(context);
                saveCookieStore(context, cookie, false);
            }

            resBean.getHttpResponse().getEntity().consumeContent();
            MLog.i(TAG, "interimSessionRenewal done half way");
            // Clears the cached XML before requesting mobapppaymenturl with a new bean that
            // expects text/xml.
            BillPayBase.strBillPayXML = "";
            BillPayBase.strAccountXML = "";
            resBean = new ResponseBean("text/xml");
            MLog.i(TAG, "MOB APP PAYMENT URL --->" + BillPayBase.mobapppaymenturl);
            resBean.setInvokeURL(BillPayBase.mobapppaymenturl);
            resBean.setInputType("CallMobAppPaymentUrl");
            resBean.setVerifySessionTimeOut(false);
            resBean.setShowDialog(false);
            BillPayBase.populateOutputXMLHTTP(resBean);
            resBean.getHttpResponse().getEntity().consumeContent();
            MLog.i(TAG, "interimSessionRenewal done full way");
        } catch (Exception e) {
            MLog.e(TAG, "error? interimSessionRenewal(): "
                    + e.getMessage(), e);
            MLog.e(TAG, "error? interimSessionRenewal(): "
                    + e.getStackTrace(), e);
            // On any failure the cached XML is cleared and the cookie files are deleted. The
            // shared fields are then refreshed from whatever store was read; if the failure came
            // before that read, the store is null and saveCookieStore returns at once. The false
            // result makes sessionRenewal throw a timeout.
            BillPayBase.strBillPayXML = "";
            BillPayBase.strAccountXML = "";
            deleteCookieStore(context);
            MLog.i(TAG, "Just printing cookies if present - NOT saving it");
            saveCookieStore(context, cookie, false);
            return false;
        }
        MLog.i(TAG, "interimSessionRenewal Done");
        return result;
    }

}

/*
 * Holds the app's endpoint URLs in static fields, so every part of the process reads and writes
 * the same values. Each URL has a static setter and getter and no other logic. All fields start as
 * null and get no default, check or change here. Setters must run before the matching getters
 * return anything useful, and any later set replaces the value for all readers.
 */
package com.pelvatix.myverizon.bean;

/**
 * The class has no instance fields, so creating instances gives no separate copies of the URLs.
 */
public class UrlBean
{
    /**
     * The sign-in auth URL and its three retry URLs are four independent fields; setting one never
     * fills in the others.
     */
    private static String signinauthurl;
    private static String signinauthurlRetry1;
    private static String signinauthurlRetry2;
    private static String signinauthurlRetry3;
    /**
     * The sign-in URLs for the summary and remember-me paths are kept apart from the main auth
     * URL.
     */
    private static String signinergconurl;
    private static String signinergconremembermeurl;
    private static String signinmobappsummaryurl;
    private static String mobappsummaryurl;
    private static String mobapppaymenturl;
    private static String mobappaccounturl;
    private static String mybillurl;
    /**
     * Two separate PDF URLs, each set on its own.
     */
    private static String getpaperbillpdfurl;
    private static String getmobilepaperpdfurl;
    private static String remembermeservleturl;
    private static String signinurl;
    /**
     * The three sign-out URLs are separate fields, each null until set.
     */
    private static String signouturl1;
    private static String signouturl2;
    private static String signouturl3;
    private static String forgotpasswordurl;
    private static String registerurl;
    private static String mobileappurl;
    private static String vztrackerurl;
    private static String pushnotificationurl;
    private static String mobapptabledataurl;
    
    /**
     * Returns null until setSigninauthurl has been called.
     */
    public static String getSigninauthurl()
    {
       return signinauthurl;
    }
    
    /**
     * Overwrites the shared value with any string, null included, with no check on its form.
     */
    public static void setSigninauthurl(String signinauthurl)
    {
       UrlBean.signinauthurl = signinauthurl;
    }
    
    public static String getSigninauthurlRetry1()
    {
       return signinauthurlRetry1;
    }
    
    public static void setSigninauthurlRetry1(String signinauthurlRetry1)
    {
       UrlBean.signinauthurlRetry1 = signinauthurlRetry1;
    }
    
    public static String getSigninauthurlRetry2()
    {
       return signinauthurlRetry2;
    }
    
    public static void setSigninauthurlRetry2(String signinauthurlRetry2)
    {
       UrlBean.signinauthurlRetry2 = signinauthurlRetry2;
    }
    
    public static String getSigninauthurlRetry3()
    {
       return signinauthurlRetry3;
    }
    
    public static void setSigninauthurlRetry3(String signinauthurlRetry3)
    {
       UrlBean.signinauthurlRetry3 = signinauthurlRetry3;
    }
    
	public static String getSigninergconurl() {
		return signinergconurl;
	}

	public static void setSigninergconurl(String signinergconurl) {
		UrlBean.signinergconurl = signinergconurl;
	}
	
	public static String getSigninergconremembermeurl() {
		return signinergconremembermeurl;
	}

	public static void setSigninergconremembermeurl(String signinergconremembermeurl) {
		UrlBean.signinergconremembermeurl = signinergconremembermeurl;
	}
	
	public static String getSigninmobappsummaryurl() {
		return signinmobappsummaryurl;
	}

	public static void setSigninmobappsummaryurl(String signinmobappsummaryurl) {
		UrlBean.signinmobappsummaryurl = signinmobappsummaryurl;
	}
	
	public static String getMobappsummaryurl() {
		return mobappsummaryurl;
	}

	public static void setMobappsummaryurl(String mobappsummaryurl) {
		UrlBean.mobappsummaryurl = mobappsummaryurl;
	}
	
	public static String getMobapppaymenturl() {
		return mobapppaymenturl;
	}

	public static void setMobapppaymenturl(String mobapppaymenturl) {
		UrlBean.mobapppaymenturl = mobapppaymenturl;
	}
	
	public static String getMobappaccounturl() {
		return mobappaccounturl;
	}

	public static void setMobappaccounturl(String mobappaccounturl) {
		UrlBean.mobappaccounturl = mobappaccounturl;
	}

	public static String getMybillurl() {
		return mybillurl;
	}

	public static void setMybillurl(String mybillurl) {
		UrlBean.mybillurl = mybillurl;
	}
	
    public static String getGetpaperbillpdfurl() {
        return getpaperbillpdfurl;
    }

    public static void setGetpaperbillpdfurl(String getpaperbillpdfurl) {
        UrlBean.getpaperbillpdfurl = getpaperbillpdfurl;
    }
    
    public static String getGetmobilepaperpdfurl() {
        return getmobilepaperpdfurl;
    }

    public static void setGetmobilepaperpdfurl(String getmobilepaperpdfurl) {
        UrlBean.getmobilepaperpdfurl = getmobilepaperpdfurl;
    }

	public static String getRemembermeservleturl() {
		return remembermeservleturl;
	}

	public static void setRemembermeservleturl(String remembermeservleturl) {
		UrlBean.remembermeservleturl = remembermeservleturl;
	}
	
    /**
     * Like the other getters here, returns null when the URL has never been set.
     */
    public static String getSigninurl() {
        return signinurl;
    }

    public static void setSigninurl(String signinurl) {
        UrlBean.signinurl = signinurl;
    }
    
    public static String getVztrackerurl(){
    	return vztrackerurl;
    }
    
    public static void setVztrackerurl(String vztrackerurl){
    	UrlBean.vztrackerurl = vztrackerurl;
    }
    
	/**
	 * Each numbered sign-out getter returns only its own field.
	 */
	public static String getSignouturl1() {
		return signouturl1;
	}

	public static void setSignouturl1(String signouturl1) {
		UrlBean.signouturl1 = signouturl1;
	}

	public static String getSignouturl2() {
		return signouturl2;
	}

	public static void setSignouturl2(String signouturl2) {
		UrlBean.signouturl2 = signouturl2;
	}
	
	public static String getSignouturl3() {
		return signouturl3;
	}

	public static void setSignouturl3(String signouturl3) {
		UrlBean.signouturl3 = signouturl3;
	}
	
	public static String getForgotpasswordurl() {
        return forgotpasswordurl;
    }

    public static void setForgotpasswordurl(String forgotpasswordurl) {
        UrlBean.forgotpasswordurl = forgotpasswordurl;
    }
    
    public static String getRegisterurl() {
        return registerurl;
    }

    public static void setRegisterurl(String registerurl) {
        UrlBean.registerurl = registerurl;
    }
    
    public static String getMobileappurl() {
        return mobileappurl;
    }

    public static void setMobileappurl(String mobileappurl) {
        UrlBean.mobileappurl = mobileappurl;
    } 
    
    /**
     * The push notification URL follows the same null-until-set rule as the rest.
     */
    public static String getPushnotificationurl() {
        return pushnotificationurl;
    }

    public static void setPushnotificationurl(String pushnotificationurl) {
        UrlBean.pushnotificationurl = pushnotificationurl;
    }
    
    public static String getMobapptabledataurl() {
        return mobapptabledataurl;
    }

    /**
     * The last setter replaces the shared value immediately, like every other setter in this
     * class.
     */
    public static void setMobapptabledataurl(String mobapptabledataurl) {
        UrlBean.mobapptabledataurl = mobapptabledataurl;
    }
}

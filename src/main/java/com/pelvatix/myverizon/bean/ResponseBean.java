/*
 * Carries the inputs and results of one HTTP call through the app as a single mutable object.
 * Callers fill in the request side: target URL, GET and POST name/value pairs, header beans,
 * encode flags and typed parameter arrays. The response side is then filled in: content type, body
 * string or stream, status, messages and auto-pay results. Screen names, an intent map and dialog
 * flags travel with it so the caller can decide what to show next. getInitialize returns almost
 * every field to its default so one instance can be reused between calls.
 */
package com.pelvatix.myverizon.bean;

import android.content.Intent;
import android.os.Bundle;

import com.pelvatix.myverizon.base.BillPayBase;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;

public class ResponseBean
{
   /**
    * Log tag used only by setOutputContentTypeValue.
    */
   private static final String TAG = "ResponseBean";
   /**
    * Empty by default; the one-argument and full constructors set it, as does its setter.
    */
   private String expectedOutputContentTypeValue = "";
   /**
    * After setOutputContentTypeValue this holds only the part before the first ';', but the full
    * constructor stores its argument without that trimming.
    */
   private String outputContentTypeValue = "";
   private String responseString = "";
   /**
    * Both pair lists default to null, not to an empty list, so readers must check for null.
    */
   private List<NameValuePair> nameValuePairsGet = null;
   private List<NameValuePair> nameValuePairsPost = null;
   private String invokeURL = "";
   /**
    * The stream and HTTP response are held by reference only; nothing in this class reads, copies
    * or closes them.
    */
   private InputStream inputStream = null;
   private HttpResponse httpResponse = null;
   private String inputType = "";
   private String status = "";
   private String confirmationNumber = "";
   private String errorMsg = "";
   private String displayMsg = "";
   /**
    * Defaults to true, and getInitialize sets it back to true.
    */
   private boolean verifySessionTimeOut = true;
   private ArrayList<HeaderBean> headerBeanList = null;
   private Bundle bundle = null;
   /**
    * The typed parameter arrays stay null until their varargs setters are called.
    */
   private String[] stringParams =null;
   private Boolean[] booleanParams = null;
   private Integer[] integerParams = null;
   private Float[] floatParams = null;
   private Long[] longParams = null;
   private String currentMainScreen = "";
   private String currentSubScreen = "";
   private String newMainScreen ="";
   private String newSubScreen = "";
   private HashMap<String, Intent> intentMap = null;
   private boolean showDialog = true;
   /**
    * Encoding defaults: GET and POST parameters true, header parameters false; getInitialize
    * restores the same values.
    */
   private boolean getParamEncode = true;
   private boolean postParamEncode = true;
   private boolean headerParamEncode = false;
   private boolean initResponseBean = true;
   /**
    * getInitialize does not touch this field, so a value set here survives a reset; its starting
    * false comes only from this initializer.
    */
   private boolean needWaitDialog=false;
   /**
    * Three retry URLs stored side by side, each empty by default.
    */
   private String retryUrl1 = "";
   private String retryUrl2 = "";
   private String retryUrl3 = "";
   private boolean clearProgressDialog = true;
   private String autoPayStatus = "";
   private String autoPayError = "";
   
   public boolean isNeedWaitDialog()
   {
      return needWaitDialog;
   }

   public void setNeedWaitDialog(boolean needWaitDialog)
   {
      this.needWaitDialog = needWaitDialog;
   }
   
   /**
    * Assigns every field the same default its initializer gives, except needWaitDialog, which
    * keeps its current value. Old lists, arrays, maps and streams are dropped as references, not
    * emptied or closed, so anyone still holding them keeps their contents.
    */
   public void getInitialize()
   {
      expectedOutputContentTypeValue = "";
      outputContentTypeValue = "";
      responseString = "";
      nameValuePairsGet = null;
      nameValuePairsPost = null;
      invokeURL = "";
      inputStream = null;
      httpResponse = null;
      inputType = "";
      status = "";
      confirmationNumber = "";
      errorMsg = "";
      displayMsg = "";
      verifySessionTimeOut = true;
      headerBeanList = null;
      bundle = null;
      stringParams=null;
      booleanParams = null;
      integerParams = null;
      floatParams = null;
      longParams = null;
      currentMainScreen = "";
      currentSubScreen = "";
      newMainScreen ="";
      newSubScreen = "";
      intentMap = null;
      showDialog = true;
      getParamEncode = true;
      postParamEncode = true;
      headerParamEncode = false;
      initResponseBean = true;
      retryUrl1 ="";
      retryUrl2 ="";
      retryUrl3 ="";
      clearProgressDialog = true;
      autoPayStatus = "";
      autoPayError = "";
   }
   
	/**
	 * The defaults set by getInitialize match the field initializers, so this yields the same
	 * state as the initializers alone.
	 */
	public ResponseBean()
	{
	   getInitialize();
	}
	
	/**
	 * The reset runs first so it cannot wipe the expected content type stored afterwards.
	 */
	public ResponseBean(String expectedOutputContentTypeValue)
	{
	   getInitialize();
	   this.expectedOutputContentTypeValue = expectedOutputContentTypeValue;
	}
	
   /**
    * Stores each argument as given, nulls included, and does not call getInitialize. The output
    * content type is not trimmed at ';' here, and needWaitDialog keeps its initializer value of
    * false.
    */
   public ResponseBean(String expectedOutputContentTypeValue,
         String outputContentTypeValue, String responseString,
         List<NameValuePair> nameValuePairsGet,
         List<NameValuePair> nameValuePairsPost, String invokeURL,
         InputStream inputStream, HttpResponse httpResponse, String inputType,
         String status, String confirmationNumber, String errorMsg,
         String displayMsg, boolean verifySessionTimeOut,
         ArrayList<HeaderBean> headerBeanList, Bundle bundle,
         String[] stringParams, Boolean[] booleanParams,
         Integer[] integerParams, Float[] floatParams, Long[] longParams,
         String currentMainScreen, String currentSubScreen,
         String newMainScreen, String newSubScreen,
         HashMap<String, Intent> intentMap, boolean showDialog,
         boolean getParamEncode, boolean postParamEncode,
         boolean headerParamEncode, boolean initResponseBean,
         String retryUrl1, String retryUrl2, String retryUrl3, boolean clearProgressDialog,
         String autoPayStatus, String autoPayError)
   {
      this.expectedOutputContentTypeValue = expectedOutputContentTypeValue;
      this.outputContentTypeValue = outputContentTypeValue;
      this.responseString = responseString;
      this.nameValuePairsGet = nameValuePairsGet;
      this.nameValuePairsPost = nameValuePairsPost;
      this.invokeURL = invokeURL;
      this.inputStream = inputStream;
      this.httpResponse = httpResponse;
      this.inputType = inputType;
      this.status = status;
      this.confirmationNumber = confirmationNumber;
      this.errorMsg = errorMsg;
      this.displayMsg = displayMsg;
      this.verifySessionTimeOut = verifySessionTimeOut;
      this.headerBeanList = headerBeanList;
      this.bundle = bundle;
      this.stringParams = stringParams;
      this.booleanParams = booleanParams;
      this.integerParams = integerParams;
      this.floatParams = floatParams;
      this.longParams = longParams;
      this.currentMainScreen = currentMainScreen;
      this.currentSubScreen = currentSubScreen;
      this.newMainScreen = newMainScreen;
      this.newSubScreen = newSubScreen;
      this.intentMap = intentMap;
      this.showDialog = showDialog;
      this.getParamEncode = getParamEncode;
      this.postParamEncode = postParamEncode;
      this.headerParamEncode = headerParamEncode;
      this.initResponseBean = initResponseBean;
      this.retryUrl1 = retryUrl1;
      this.retryUrl2 = retryUrl2;
      this.retryUrl3 = retryUrl3;
      this.clearProgressDialog = clearProgressDialog;
      this.autoPayStatus = autoPayStatus;
      this.autoPayError = autoPayError;
   }
   
   public String getExpectedOutputContentTypeValue()
   {
      return expectedOutputContentTypeValue;
   }

   public String getOutputContentTypeValue()
   {
      return outputContentTypeValue;
   }
   
   public String getResponseString()
   {
      return responseString;
   }
   
   /**
    * Collection, array, map and bundle getters return the stored reference, so changes made
    * through the result show up in this bean.
    */
   public List<NameValuePair> getNameValuePairsGet()
   {
      return nameValuePairsGet;
   }
   
   public List<NameValuePair> getNameValuePairsPost()
   {
      return nameValuePairsPost;
   }
   
   public String getInvokeURL()
   {
      return invokeURL;
   }
   
   public InputStream getInputStream()
   {
      return inputStream;
   }
   
   public HttpResponse getHttpResponse()
   {
      return httpResponse;
   }
   
   public String getInputType()
   {
      return inputType;
   }
   
   public String getStatus()
   {
      return status;
   }
   
   public String getConfirmationNumber()
   {
      return confirmationNumber;
   }
   
   public String getErrorMsg()
   {
      return errorMsg;
   }
   
   public String getDisplayMsg()
   {
      return displayMsg;
   }
   
   /**
    * Boolean getters in this class use the get prefix, not is.
    */
   public boolean getVerifySessionTimeOut()
   {
      return verifySessionTimeOut;
   }
   
   public ArrayList<HeaderBean> getHeaderBeanList()
   {
      return headerBeanList;
   }
   
   public Bundle getBundle()
   {
      return bundle;
   }
   
   public String[] getStringParams()
   {
      return stringParams;
   }

   public Boolean[] getBooleanParams()
   {
      return booleanParams;
   }

   public Integer[] getIntegerParams()
   {
      return integerParams;
   }

   public Float[] getFloatParams()
   {
      return floatParams;
   }

   public Long[] getLongParams()
   {
      return longParams;
   }


   public String getCurrentMainScreen()
   {
      return currentMainScreen;
   }

   public String getCurrentSubScreen()
   {
      return currentSubScreen;
   }

   public String getNewMainScreen()
   {
      return newMainScreen;
   }

   public String getNewSubScreen()
   {
      return newSubScreen;
   }

   public HashMap<String, Intent> getIntentMap()
   {
      return intentMap;
   }

   public boolean getShowDialog()
   {
      return showDialog;
   }

   public boolean getGetParamEncode()
   {
      return getParamEncode;
   }

   public boolean getPostParamEncode()
   {
      return postParamEncode;
   }
   
   public boolean getHeaderParamEncode()
   {
      return headerParamEncode;
   }

   public boolean getInitResponseBean()
   {
      return initResponseBean;
   }
   
   public String getRetryUrl1()
   {
      return retryUrl1;
   }
   
   public String getRetryUrl2()
   {
      return retryUrl2;
   }
   
   public String getRetryUrl3()
   {
      return retryUrl3;
   }
   
   public boolean getClearProgressDialog()
   {
      return clearProgressDialog;
   }
   
   public String getAutoPayStatus()
   {
      return autoPayStatus;
   }
   
   public String getAutoPayError()
   {
      return autoPayError;
   }
   
   /**
    * Stored unchanged; unlike the output content type, no ';' trimming is done.
    */
   public void setExpectedOutputContentTypeValue(
         String expectedOutputContentTypeValue)
   {
      this.expectedOutputContentTypeValue = expectedOutputContentTypeValue;
   }


   /**
    * Logs the raw value, keeps only the text before the first ';' when one appears after position
    * 0, logs the result and stores it. A null argument is concatenated into the first log line as
    * "null" and then throws NullPointerException at indexOf.
    */
   public void setOutputContentTypeValue(String outputContentTypeValue)
   {
      BillPayBase.MLog.i(TAG,"ResponseBean setOutputContentTypeValue-->"+outputContentTypeValue+"<--");
      // Keep only the media type: strip off everything starting from the ; separator
      int idx = outputContentTypeValue.indexOf(";");
      // A test of idx > 0 rather than >= 0 means a value that starts with ';' is stored whole, and
      // indexOf's -1 for "no separator" also leaves the value as it is.
      if (idx > 0)
      {
         // Example: "application/json;charset=UTF-8" has ';' at index 16, so the stored value
         // becomes "application/json". Spaces before the ';' are kept: "text/xml ; a=b" becomes
         // "text/xml ".
         outputContentTypeValue = outputContentTypeValue.substring(0, idx);
      }
      // The arrows around the value make leading or trailing spaces visible in the log.
      BillPayBase.MLog.i(TAG,"ResponseBean Modified setOutputContentTypeValue-->"+outputContentTypeValue+"<--");
      this.outputContentTypeValue = outputContentTypeValue;
   }

   public void setResponseString(String responseString)
   {
      this.responseString = responseString;
   }


   public void setNameValuePairsGet(List<NameValuePair> nameValuePairsGet)
   {
      this.nameValuePairsGet = nameValuePairsGet;
   }


   public void setNameValuePairsPost(List<NameValuePair> nameValuePairsPost)
   {
      this.nameValuePairsPost = nameValuePairsPost;
   }


   public void setInvokeURL(String invokeURL)
   {
      this.invokeURL = invokeURL;
   }


   public void setInputStream(InputStream inputStream)
   {
      this.inputStream = inputStream;
   }

   public void setHttpResponse(HttpResponse httpResponse)
   {
      this.httpResponse = httpResponse;
   }


   public void setInputType(String inputType)
   {
      this.inputType = inputType;
   }


   public void setStatus(String status)
   {
      this.status = status;
   }


   public void setConfirmationNumber(String confirmationNumber)
   {
      this.confirmationNumber = confirmationNumber;
   }


   public void setErrorMsg(String errorMsg)
   {
      this.errorMsg = errorMsg;
   }


   public void setDisplayMsg(String displayMsg)
   {
      this.displayMsg = displayMsg;
   }


   public void setVerifySessionTimeOut(boolean verifySessionTimeOut)
   {
      this.verifySessionTimeOut = verifySessionTimeOut;
   }


   public void setHeaderBeanList(ArrayList<HeaderBean> headerBeanList)
   {
      this.headerBeanList = headerBeanList;
   }


   public void setBundle(Bundle bundle)
   {
      this.bundle = bundle;
   }


   /**
    * Calling with no arguments stores an empty array, not null; passing an existing array stores
    * that same array, so later changes to it show up here.
    */
   public void setStringParams(String ... stringParams)
   {
      this.stringParams = stringParams;
   }


   public void setBooleanParams(Boolean ... booleanParams)
   {
      this.booleanParams = booleanParams;
   }


   public void setIntegerParams(Integer ... integerParams)
   {
      this.integerParams = integerParams;
   }


   public void setFloatParams(Float ... floatParams)
   {
      this.floatParams = floatParams;
   }


   public void setLongParams(Long ... longParams)
   {
      this.longParams = longParams;
   }


   public void setCurrentMainScreen(String currentMainScreen)
   {
      this.currentMainScreen = currentMainScreen;
   }


   public void setCurrentSubScreen(String currentSubScreen)
   {
      this.currentSubScreen = currentSubScreen;
   }


   public void setNewMainScreen(String newMainScreen)
   {
      this.newMainScreen = newMainScreen;
   }


   public void setNewSubScreen(String newSubScreen)
   {
      this.newSubScreen = newSubScreen;
   }


   /**
    * The map is stored by reference, and getInitialize later sets the field back to null.
    */
   public void setIntentMap(HashMap<String, Intent> intentMap)
   {
      this.intentMap = intentMap;
   }


   public void setShowDialog(boolean showDialog)
   {
      this.showDialog = showDialog;
   }


   public void setGetParamEncode(boolean getParamEncode)
   {
      this.getParamEncode = getParamEncode;
   }


   public void setPostParamEncode(boolean postParamEncode)
   {
      this.postParamEncode = postParamEncode;
   }
   
   public void setHeaderParamEncode(boolean headerParamEncode)
   {
      this.headerParamEncode = headerParamEncode;
   }


   /**
    * Only stored and returned here; getInitialize sets it back to true.
    */
   public void setInitResponseBean(boolean initResponseBean)
   {
      this.initResponseBean = initResponseBean;
   }

   public void setRetryUrl1(String retryUrl1)
   {
      this.retryUrl1 = retryUrl1;
   }
   
   public void setRetryUrl2(String retryUrl2)
   {
      this.retryUrl2 = retryUrl2;
   }
   
   public void setRetryUrl3(String retryUrl3)
   {
      this.retryUrl3 = retryUrl3;
   }
   
   /**
    * Defaults to true, and getInitialize sets it back to true.
    */
   public void setClearProgressDialog(boolean clearProgressDialog)
   {
      this.clearProgressDialog = clearProgressDialog;
   }
   
   /**
    * The auto-pay status and error strings are empty by default, and getInitialize clears them
    * again.
    */
   public void setAutoPayStatus(String autoPayStatus)
   {
      this.autoPayStatus = autoPayStatus;
   }
   
   public void setAutoPayError(String autoPayError)
   {
      this.autoPayError = autoPayError;
   }
}

package com.pelvatix.myverizon.bean;

/**
 * No constructor sets defaults, so every String field reads null and DISPLAY_ORDER reads 0 until
 * set.
 */
public class IBOtherBean {

	private  String IB_OTHER_MOBILEAPP_ID;
	private String MOBAPP_APP;
	private String MOBAPP_TITLE;
	private String CATEGORY_ID;
    private String SHORT_DES;
    private String LONG_DESC;
    private String ICON;
    private String PACKAGE_NAME;
    /**
     * VERSION is text, so compare versions by their numeric parts: as strings "10" sorts before
     * "9".
     */
    private String VERSION;
    /**
     * An unset order reads 0, the same as an explicit 0, because an int cannot be null.
     */
    private int DISPLAY_ORDER;
    /**
     * Dates are plain text and never parsed here, so their format is whatever the source supplied.
     */
    private String CREATED_DATE;
    private String EDIT_DATE;
    /**
     * SUPPORT_URL and ICON are stored exactly as given, with no format checks here.
     */
    private String SUPPORT_URL;
    /**
     * ACTIVE is text rather than a boolean, with no allowed values enforced.
     */
    private String ACTIVE;
	/**
	 * @return the iB_OTHER_MOBILEAPP_ID
	 */
	public String getIB_OTHER_MOBILEAPP_ID() {
		return IB_OTHER_MOBILEAPP_ID;
	}
	/**
	 * @param iBOTHERMOBILEAPPID the iB_OTHER_MOBILEAPP_ID to set
	 */
	public void setIB_OTHER_MOBILEAPP_ID(String iBOTHERMOBILEAPPID) {
		IB_OTHER_MOBILEAPP_ID = iBOTHERMOBILEAPPID;
	}
	/**
	 * @return the mOBAPP_APP
	 */
	public String getMOBAPP_APP() {
		return MOBAPP_APP;
	}
	/**
	 * @param mOBAPPAPP the mOBAPP_APP to set
	 */
	public void setMOBAPP_APP(String mOBAPPAPP) {
		MOBAPP_APP = mOBAPPAPP;
	}
	/**
	 * @return the mOBAPP_TITLE
	 */
	public String getMOBAPP_TITLE() {
		return MOBAPP_TITLE;
	}
	/**
	 * @param mOBAPPTITLE the mOBAPP_TITLE to set
	 */
	public void setMOBAPP_TITLE(String mOBAPPTITLE) {
		MOBAPP_TITLE = mOBAPPTITLE;
	}
	/**
	 * @return the cATEGORY_ID
	 */
	public String getCATEGORY_ID() {
		return CATEGORY_ID;
	}
	/**
	 * @param cATEGORYID the cATEGORY_ID to set
	 */
	public void setCATEGORY_ID(String cATEGORYID) {
		CATEGORY_ID = cATEGORYID;
	}
	/**
	 * @return the sHORT_DES
	 */
	public String getSHORT_DES() {
		return SHORT_DES;
	}
	/**
	 * @param sHORTDES the sHORT_DES to set
	 */
	public void setSHORT_DES(String sHORTDES) {
		SHORT_DES = sHORTDES;
	}
	/**
	 * @return the lONG_DESC
	 */
	public String getLONG_DESC() {
		return LONG_DESC;
	}
	/**
	 * @param lONGDESC the lONG_DESC to set
	 */
	public void setLONG_DESC(String lONGDESC) {
		LONG_DESC = lONGDESC;
	}
	/**
	 * @return the iCON
	 */
	public String getICON() {
		return ICON;
	}
	/**
	 * @param iCON the iCON to set
	 */
	public void setICON(String iCON) {
		ICON = iCON;
	}
	/**
	 * @return the pACKAGE_NAME
	 */
	public String getPACKAGE_NAME() {
		return PACKAGE_NAME;
	}
	/**
	 * @param pACKAGENAME the pACKAGE_NAME to set
	 */
	public void setPACKAGE_NAME(String pACKAGENAME) {
		PACKAGE_NAME = pACKAGENAME;
	}
	/**
	 * @return the vERSION
	 */
	public String getVERSION() {
		return VERSION;
	}
	/**
	 * @param vERSION the vERSION to set
	 */
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	/**
	 * @return the dISPLAY_ORDER
	 */
	public int getDISPLAY_ORDER() {
		return DISPLAY_ORDER;
	}
	/**
	 * @param dISPLAYORDER the dISPLAY_ORDER to set
	 */
	public void setDISPLAY_ORDER(int dISPLAYORDER) {
		DISPLAY_ORDER = dISPLAYORDER;
	}
	/**
	 * @return the cREATED_DATE
	 */
	public String getCREATED_DATE() {
		return CREATED_DATE;
	}
	/**
	 * @param cREATEDDATE the cREATED_DATE to set
	 */
	public void setCREATED_DATE(String cREATEDDATE) {
		CREATED_DATE = cREATEDDATE;
	}
	/**
	 * @return the eDIT_DATE
	 */
	public String getEDIT_DATE() {
		return EDIT_DATE;
	}
	/**
	 * @param eDITDATE the eDIT_DATE to set
	 */
	public void setEDIT_DATE(String eDITDATE) {
		EDIT_DATE = eDITDATE;
	}
	/**
	 * @return the sUPPORT_URL
	 */
	public String getSUPPORT_URL() {
		return SUPPORT_URL;
	}
	/**
	 * @param sUPPORTURL the sUPPORT_URL to set
	 */
	public void setSUPPORT_URL(String sUPPORTURL) {
		SUPPORT_URL = sUPPORTURL;
	}
	/**
	 * @return the aCTIVE
	 */
	public String getACTIVE() {
		return ACTIVE;
	}
	/**
	 * @param aCTIVE the aCTIVE to set
	 */
	public void setACTIVE(String aCTIVE) {
		ACTIVE = aCTIVE;
	}
    
    
}

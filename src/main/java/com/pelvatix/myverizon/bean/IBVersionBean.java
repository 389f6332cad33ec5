package com.pelvatix.myverizon.bean;

/**
 * No constructor sets defaults, so every field reads null until its setter runs.
 */
public class IBVersionBean {

	
	private  String IB_MOBAPP_VER_ID;
	/**
	 * VERSION_CODE is a String, so compare codes numerically: as text "10" sorts before "9".
	 */
	private String VERSION_CODE;
	private String VERSION_NAME;
	/**
	 * The change, feature and fix notes are free text stored verbatim, with no length or format
	 * limits applied here.
	 */
	private String FUNCTIONALITY_CHANGES;
    private String NEW_FEATURES;
    private String BUG_FIXES;
    private String PACKAGE_NAME;
    /**
     * Created, edit and launch dates are text and never parsed here. Ordering them as strings
     * works only if all share one year-first layout.
     */
    private String CREATED_DATE;
    private String EDIT_DATE;
    private String LAUNCH_DATE;
	/**
	 * @return the iB_MOBAPP_VER_ID
	 */
	public String getIB_MOBAPP_VER_ID() {
		return IB_MOBAPP_VER_ID;
	}
	/**
	 * @param iBMOBAPPVERID the iB_MOBAPP_VER_ID to set
	 */
	public void setIB_MOBAPP_VER_ID(String iBMOBAPPVERID) {
		IB_MOBAPP_VER_ID = iBMOBAPPVERID;
	}
	/**
	 * @return the vERSION_CODE
	 */
	public String getVERSION_CODE() {
		return VERSION_CODE;
	}
	/**
	 * @param vERSIONCODE the vERSION_CODE to set
	 */
	public void setVERSION_CODE(String vERSIONCODE) {
		VERSION_CODE = vERSIONCODE;
	}
	/**
	 * @return the vERSION_NAME
	 */
	public String getVERSION_NAME() {
		return VERSION_NAME;
	}
	/**
	 * @param vERSIONNAME the vERSION_NAME to set
	 */
	public void setVERSION_NAME(String vERSIONNAME) {
		VERSION_NAME = vERSIONNAME;
	}
	/**
	 * @return the fUNCTIONALITY_CHANGES
	 */
	public String getFUNCTIONALITY_CHANGES() {
		return FUNCTIONALITY_CHANGES;
	}
	/**
	 * @param fUNCTIONALITYCHANGES the fUNCTIONALITY_CHANGES to set
	 */
	public void setFUNCTIONALITY_CHANGES(String fUNCTIONALITYCHANGES) {
		FUNCTIONALITY_CHANGES = fUNCTIONALITYCHANGES;
	}
	/**
	 * @return the nEW_FEATURES
	 */
	public String getNEW_FEATURES() {
		return NEW_FEATURES;
	}
	/**
	 * @param nEWFEATURES the nEW_FEATURES to set
	 */
	public void setNEW_FEATURES(String nEWFEATURES) {
		NEW_FEATURES = nEWFEATURES;
	}
	/**
	 * @return the bUG_FIXES
	 */
	public String getBUG_FIXES() {
		return BUG_FIXES;
	}
	/**
	 * @param bUGFIXES the bUG_FIXES to set
	 */
	public void setBUG_FIXES(String bUGFIXES) {
		BUG_FIXES = bUGFIXES;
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
	 * @return the lAUNCH_DATE
	 */
	public String getLAUNCH_DATE() {
		return LAUNCH_DATE;
	}
	/**
	 * @param lAUNCHDATE the lAUNCH_DATE to set
	 */
	public void setLAUNCH_DATE(String lAUNCHDATE) {
		LAUNCH_DATE = lAUNCHDATE;
	}
    
    

}

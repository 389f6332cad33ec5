package com.pelvatix.myverizon.bean;

/**
 * This bean has no constructor, so every String field reads null and DISPLAY_ORDER reads 0 until a
 * setter runs. Callers reading an unpopulated bean must handle null.
 */
public class IBCarouselBean {
	
	private String IB_CAROUSE_ID;
	private String NAME;
	private String CAROUSEL_IMAGE;
	private String SPLASH_IMAGE;
	private String LAYOUT_XML;
	private String BANNERTYPE;
	/**
	 * Promotion, created and edit dates are plain text with no format enforced or parsed here. A
	 * plain string comparison orders them only if every value shares one fixed, year-first layout.
	 */
	private String PROMO_START_DATE;
	private String PROMO_END_DATE;
	/**
	 * As an int this cannot be null, so an unset order reads 0 and cannot be told apart from an
	 * explicit 0.
	 */
	private int DISPLAY_ORDER;
	/**
	 * This and NAVIGATE_ACTION, like the SPLASH_ pair below, are stored verbatim; nothing here
	 * checks that a type and its action agree.
	 */
	private String ACTION_TYPE;
	private String NAVIGATE_ACTION;
	private String SPLASH_ACTION_TYPE;
	private String SPLASH_CLICK_ACTION;
	private String CREATED_DATE;
	private String EDIT_DATE;
	/**
	 * ACTIVE is text rather than a boolean, and no allowed values are checked.
	 */
	private String ACTIVE;
	
	/**
	 * @return the iB_CAROUSE_ID
	 */
	public String getIB_CAROUSE_ID() {
		return IB_CAROUSE_ID;
	}
	/**
	 * @param iBCAROUSEID the iB_CAROUSE_ID to set
	 */
	public void setIB_CAROUSE_ID(String iBCAROUSEID) {
		IB_CAROUSE_ID = iBCAROUSEID;
	}
	/**
	 * @return the nAME
	 */
	public String getNAME() {
		return NAME;
	}
	/**
	 * @param nAME the nAME to set
	 */
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	/**
	 * @return the cAROUSEL_IMAGE
	 */
	public String getCAROUSEL_IMAGE() {
		return CAROUSEL_IMAGE;
	}
	/**
	 * @param cAROUSELIMAGE the cAROUSEL_IMAGE to set
	 */
	public void setCAROUSEL_IMAGE(String cAROUSELIMAGE) {
		CAROUSEL_IMAGE = cAROUSELIMAGE;
	}
	
	
	/**
	 * @return the sPLASH_IMAGE
	 */
	public String getSPLASH_IMAGE() {
		return SPLASH_IMAGE;
	}
	/**
	 * @param sPLASHIMAGE the sPLASH_IMAGE to set
	 */
	public void setSPLASH_IMAGE(String sPLASHIMAGE) {
		SPLASH_IMAGE = sPLASHIMAGE;
	}
	/**
	 * @return the lAYOUT_XML
	 */
	public String getLAYOUT_XML() {
		return LAYOUT_XML;
	}
	/**
	 * @param lAYOUTXML the lAYOUT_XML to set
	 */
	public void setLAYOUT_XML(String lAYOUTXML) {
		LAYOUT_XML = lAYOUTXML;
	}
	/**
	 * @return the bANNERTYPE
	 */
	public String getBANNERTYPE() {
		return BANNERTYPE;
	}
	/**
	 * @param bANNERTYPE the bANNERTYPE to set
	 */
	public void setBANNERTYPE(String bANNERTYPE) {
		BANNERTYPE = bANNERTYPE;
	}
	/**
	 * @return the pROMO_START_DATE
	 */
	public String getPROMO_START_DATE() {
		return PROMO_START_DATE;
	}
	/**
	 * @param pROMOSTARTDATE the pROMO_START_DATE to set
	 */
	public void setPROMO_START_DATE(String pROMOSTARTDATE) {
		PROMO_START_DATE = pROMOSTARTDATE;
	}
	/**
	 * @return the pROMO_END_DATE
	 */
	public String getPROMO_END_DATE() {
		return PROMO_END_DATE;
	}
	/**
	 * @param pROMOENDDATE the pROMO_END_DATE to set
	 */
	public void setPROMO_END_DATE(String pROMOENDDATE) {
		PROMO_END_DATE = pROMOENDDATE;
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
	 * @return the aCTION_TYPE
	 */
	public String getACTION_TYPE() {
		return ACTION_TYPE;
	}
	/**
	 * @param aCTIONTYPE the aCTION_TYPE to set
	 */
	public void setACTION_TYPE(String aCTIONTYPE) {
		ACTION_TYPE = aCTIONTYPE;
	}
	/**
	 * @return the nAVIGATE_ACTION
	 */
	public String getNAVIGATE_ACTION() {
		return NAVIGATE_ACTION;
	}
	/**
	 * @param nAVIGATEACTION the nAVIGATE_ACTION to set
	 */
	public void setNAVIGATE_ACTION(String nAVIGATEACTION) {
		NAVIGATE_ACTION = nAVIGATEACTION;
	}
	/**
	 * @return the sPLASH_ACTION_TYPE
	 */
	public String getSPLASH_ACTION_TYPE() {
		return SPLASH_ACTION_TYPE;
	}
	/**
	 * @param sPLASHACTIONTYPE the sPLASH_ACTION_TYPE to set
	 */
	public void setSPLASH_ACTION_TYPE(String sPLASHACTIONTYPE) {
		SPLASH_ACTION_TYPE = sPLASHACTIONTYPE;
	}
	/**
	 * @return the sPLASH_CLICK_ACTION
	 */
	public String getSPLASH_CLICK_ACTION() {
		return SPLASH_CLICK_ACTION;
	}
	/**
	 * @param sPLASHCLICKACTION the sPLASH_CLICK_ACTION to set
	 */
	public void setSPLASH_CLICK_ACTION(String sPLASHCLICKACTION) {
		SPLASH_CLICK_ACTION = sPLASHCLICKACTION;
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

/*
 * Holds one billing-payment profile record as plain string fields, with a getter and a setter for
 * each field and no other logic. The constructor sets every field to an empty string, so a new
 * bean returns "" rather than null. Setters store whatever they are given, null included, with no
 * checks or formatting.
 */
package com.pelvatix.myverizon.bean;

public class BillPayProfilesBean {

	private String m_profileid;
	private String m_profilename;
	private String m_ccno;
	private String m_cctype;
	private String m_ccexpdate;
	private String m_active;
	private String m_profiletype;
	
	/**
	 * A second group of fields beside the first; nothing in the class links the two groups or
	 * requires either one to be filled.
	 */
	private String m_bacno;
	private String m_bacrno;
	private String m_bactype;
	
	public BillPayProfilesBean() {
		m_profileid = "";
		m_profilename = "";
		m_ccno = "";
		m_cctype = "";
		m_ccexpdate = "";
		m_active = "";
		m_profiletype = "";
		
		m_bacno = "";
		m_bacrno = "";
		m_bactype = "";
	}
	
	public String getProfileId() { return m_profileid; }
	public String getProfileName() { return m_profilename; }
	public String getProfileType() { return m_profiletype; }
	public String getCCNo() { return m_ccno; }
	public String getCCType() { return m_cctype; }
	public String getCCExpDate() { return m_ccexpdate; }
	public String getActive() { return m_active; }
	public String getBacNo() { return m_bacno; }
	public String getBacRno() { return m_bacrno; }
	public String getBacType() { return m_bactype; }
	
	/**
	 * Each setter overwrites its field directly, so the last call wins and the getter returns
	 * exactly that value.
	 */
	public void setProfileId(String strVal) { m_profileid = strVal; }
	public void setProfileName(String strVal) { m_profilename = strVal; }
	public void setProfileType(String strVal) { m_profiletype = strVal; }
	public void setCCNo(String strVal) { m_ccno = strVal; }
	public void setCCType(String strVal) { m_cctype = strVal; }
	public void setCCExpDate(String strVal) { m_ccexpdate = strVal; }
	public void setActive(String strVal) { m_active = strVal; }
	public void setBacNo(String strVal) { m_bacno = strVal; }
	public void setBacRno(String strVal) { m_bacrno = strVal; }
	public void setBacType(String strVal) { m_bactype = strVal; }
}

/*
 * Holds a name, a type and an amount as strings for one summary entry. All three start empty, and
 * setters store values unchanged; the amount is never parsed.
 */
package com.pelvatix.myverizon.bean;

public class BillSummaryProviderBean {

	private String m_Name;
	private String m_Type;
	private String m_Amt;
		
	public BillSummaryProviderBean() {
		m_Name = "";
		m_Type = "";
		m_Amt = "";
	}
	
	public String getName() { return m_Name; }
	public String getType() { return m_Type; }
	public String getAmt() { return m_Amt; }

	public void setName(String strVal) { m_Name = strVal; }
	public void setType(String strVal) { m_Type = strVal; }
	public void setAmt(String strVal) { m_Amt = strVal; }	
}

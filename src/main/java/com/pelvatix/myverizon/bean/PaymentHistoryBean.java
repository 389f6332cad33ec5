/*
 * Holds one payment-history row as seven string fields, each with a getter and a setter. Every
 * field starts as an empty string. Setters store values as given, so dates and amounts stay as
 * unparsed text and are never checked or reformatted here.
 */
package com.pelvatix.myverizon.bean;

public class PaymentHistoryBean {

	private String m_DateSub;
	private String m_DatePos;
	private String m_Amt;
	private String m_Type;
	private String m_AccNo;
	private String m_ConfNo;
	private String m_Status;
	
	public PaymentHistoryBean() {
		m_DateSub = "";
		m_DatePos = "";
		m_Amt = "";
		m_Type = "";
		m_AccNo = "";
		m_ConfNo = "";
		m_Status = "";
	}
	
	public String getDateSub() { return m_DateSub; }
	public String getDatePos() { return m_DatePos; }
	public String getAmt() { return m_Amt; }
	public String getType() { return m_Type; }
	public String getAccNo() { return m_AccNo; }
	public String getConfNo() { return m_ConfNo; }
	public String getStatus() { return m_Status; }
	
	/**
	 * No setter touches another field, so a row can be filled in any order.
	 */
	public void setDateSub(String strVal) { m_DateSub = strVal; }
	public void setDatePos(String strVal) { m_DatePos = strVal; }
	public void setAmt(String strVal) { m_Amt = strVal; }
	public void setType(String strVal) { m_Type = strVal; }
	public void setAccNo(String strVal) { m_AccNo = strVal; }
	public void setConfNo(String strVal) { m_ConfNo = strVal; }
	public void setStatus(String strVal) { m_Status = strVal; }		
}

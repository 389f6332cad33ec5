/*
 * Groups three string lists and one string. The constructor creates empty lists, so each list
 * getter returns an empty list rather than null until a setter replaces it.
 */
package com.pelvatix.myverizon.bean;

import java.util.ArrayList;

public class MyAccountBean {

	private ArrayList<String> m_Plans ;
	private ArrayList<String> m_Commitment ;
	private ArrayList<String> m_PlanDetails ;
	
	private String m_Plan;

	public MyAccountBean() {
		m_Plans = new ArrayList<String>();
		m_Commitment = new ArrayList<String>();
		m_PlanDetails = new ArrayList<String>();
		m_Plan = "";
	}
	
	public ArrayList<String> getM_Plans() {
		return m_Plans;
	}

	/**
	 * Setters keep the caller's list reference instead of copying it, and getters return the live
	 * list, so a change made on either side shows in the bean.
	 */
	public void setM_Plans(ArrayList<String> m_Plans) {
		this.m_Plans = m_Plans;
	}

	public String getM_Plan() {
		return m_Plan;
	}

	public void setM_Plan(String m_Plan) {
		this.m_Plan = m_Plan;
	}

	public ArrayList<String> getM_PlanDetails() {
		return m_PlanDetails;
	}

	public void setM_PlanDetails(ArrayList<String> m_PlanDetails) {
		this.m_PlanDetails = m_PlanDetails;
	}

	public ArrayList<String> getM_Commitment() {
		return m_Commitment;
	}

	public void setM_Commitment(ArrayList<String> m_Commitment) {
		this.m_Commitment = m_Commitment;
	}
}

/*
 * Holds one name-value header pair. The two-argument constructor stores its arguments as given,
 * null included.
 */
package com.pelvatix.myverizon.bean;

public class HeaderBean {

	private String headerName = "";
	private String headerValue = "";
	
	public HeaderBean(){
		getInitialize();
	}
	public HeaderBean(String headername, String headervalue){
		headerName = headername;
		headerValue = headervalue;
	}
	
	/**
	 * Despite the get prefix, this clears both fields to empty strings, so calling it again resets
	 * a reused bean.
	 */
	public void getInitialize(){
		headerName = "";
		headerValue = "";
	}

	public String getHeaderName() {
		return headerName;
	}

	public String getHeaderValue() {
		return headerValue;
	}

	public void setHeaderName(String headerName) {
		this.headerName = headerName;
	}

	public void setHeaderValue(String headerValue) {
		this.headerValue = headerValue;	
	}	
	
}

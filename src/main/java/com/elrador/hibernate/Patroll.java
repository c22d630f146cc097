/*
 * Holds one patrol record as text: id, description, type code and name, commit date, customers,
 * address and creator, each with a plain getter and setter. No field is typed beyond String, so
 * commitDate is kept in whatever format the caller supplies.
 */
package com.elrador.hibernate;

import java.io.Serializable;

/**
 * The fields have no access modifier, so any class in com.elrador.hibernate can read or write them
 * directly without going through the accessors.
 */
public class Patroll implements Serializable {
	/**
	 * Kept at 1L so serialized records still load after fields are added or removed.
	 */
	private static final long serialVersionUID = 1l;
	String patrollId;
	String patrollDesc;
	String patrollTypeCode;
	String patrollTypeName;
	
	/**
	 * Ordering records by this field with compareTo works character by character, which matches
	 * time order only if every value uses the same zero-padded layout.
	 */
	String commitDate;
	String majorCustomers;
	String address;
	String creator;
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getMajorCustomers() {
		return majorCustomers;
	}
	public void setMajorCustomers(String majorCustomers) {
		this.majorCustomers = majorCustomers;
	}
	public String getAddress() {
		return address;
	}
	public String getPatrollId() {
		return patrollId;
	}
	public void setPatrollId(String patrollId) {
		this.patrollId = patrollId;
	}
	public String getPatrollDesc() {
		return patrollDesc;
	}
	public void setPatrollDesc(String patrollDesc) {
		this.patrollDesc = patrollDesc;
	}
	public String getPatrollTypeCode() {
		return patrollTypeCode;
	}
	public void setPatrollTypeCode(String patrollTypeCode) {
		this.patrollTypeCode = patrollTypeCode;
	}
	
	public String getPatrollTypeName() {
		return patrollTypeName;
	}
	public void setPatrollTypeName(String patrollTypeName) {
		this.patrollTypeName = patrollTypeName;
	}
	public String getCommitDate() {
		return commitDate;
	}
	public void setCommitDate(String commitDate) {
		this.commitDate = commitDate;
	}
	/**
	 * setAddress sits apart from getAddress at the end of the class; the position changes nothing.
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	
	
}

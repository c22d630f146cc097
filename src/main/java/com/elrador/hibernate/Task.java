/*
 * Bundles one UaTask with a list of UaUser; the setters keep the given references, so later
 * changes to the list show through getUserLst, and both read null until set.
 */
package com.elrador.hibernate;

import java.io.Serializable;
import java.util.List;

public class Task implements Serializable {
	private static final long serialVersionUID = 1l;
	private UaTask uaTask;
	private List<UaUser> userLst;
	
	public List<UaUser> getUserLst() {
		return userLst;
	}
	public void setUserLst(List<UaUser> userLst) {
		this.userLst = userLst;
	}
	
	public UaTask getUaTask() {
		return uaTask;
	}
	public void setUaTask(UaTask uaTask) {
		this.uaTask = uaTask;
	}
	
	
}

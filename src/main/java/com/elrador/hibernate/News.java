/*
 * Bundles one UaNews with a list of UaUser; both references are kept exactly as passed in and read
 * as null until set.
 */
package com.elrador.hibernate;

import java.io.Serializable;
import java.util.List;

public class News implements Serializable {
	private static final long serialVersionUID = 1l;
	private UaNews uaNews;
	private List<UaUser> userLst;
	
	public List<UaUser> getUserLst() {
		return userLst;
	}
	public void setUserLst(List<UaUser> userLst) {
		this.userLst = userLst;
	}

	
	public UaNews getUaNews() {
		return uaNews;
	}
	public void setUaNews(UaNews uaNews) {
		this.uaNews = uaNews;
	}
	
	
}

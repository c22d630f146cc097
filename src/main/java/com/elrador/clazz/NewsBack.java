/*
 * Pairs a UaNews and a UserNews so that Gson can fill both from one JSON object whose keys are
 * "news" and "usernews".
 */
package com.elrador.clazz;

import com.elrador.hibernate.UaNews;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsBack implements Serializable{

	@SerializedName("news")
	private UaNews uaNews;
	
	/**
	 * UserNews is not imported, so it resolves to a class in this same package.
	 */
	@SerializedName("usernews")
	private UserNews userNews;

	public UserNews getUserNews() {
		return userNews;
	}

	public void setUserNews(UserNews userNews) {
		this.userNews = userNews;
	}

	public UaNews getUaNews() {
		return uaNews;
	}

	public void setUaNews(UaNews uaNews) {
		this.uaNews = uaNews;
	}
	
	
}

/*
 * Holds four independent int tallies for loss, scrap, maintain and normal. Each is read and
 * written through its own getter and setter with no checks, so negative values are accepted.
 */
package com.elrador.clazz;

public class LeftOne {

	/**
	 * All four counts start at zero until a setter runs.
	 */
	private int lossCount;
	private int scrapCount;
	private int maintainCount;
	private int normalCount;
	
	public int getLossCount() {
		return lossCount;
	}
	public void setLossCount(int lossCount) {
		this.lossCount = lossCount;
	}
	public int getScrapCount() {
		return scrapCount;
	}
	public void setScrapCount(int scrapCount) {
		this.scrapCount = scrapCount;
	}
	public int getMaintainCount() {
		return maintainCount;
	}
	public void setMaintainCount(int maintainCount) {
		this.maintainCount = maintainCount;
	}
	public int getNormalCount() {
		return normalCount;
	}
	public void setNormalCount(int normalCount) {
		this.normalCount = normalCount;
	}
	
	
	
	
}

/*
 * Holds twelve int counters: ten named key00 through key90 in steps of ten, plus keyAll and
 * noData, each with its own getter and setter. Every counter starts at zero and is set
 * independently. Nothing here adds the ten keys into keyAll or checks that they match, so a caller
 * that fills them must keep any total consistent itself.
 */
package com.elrador.clazz;

public class PatrollDist {
	private int key00;
	private int key10;
	private int key20;
	private int key30;
	private int key40;
	private int key50;
	private int key60;
	private int key70;
	private int key80;
	private int key90;
	/**
	 * keyAll and noData sit outside the ten-step sequence. The accessor pairs below are grouped in
	 * a different order from these fields, so find each one by name.
	 */
	private int keyAll;
	private int noData;
	
	public int getNoData() {
		return noData;
	}

	public void setNoData(int noData) {
		this.noData = noData;
	}

	public int getKey80() {
		return key80;
	}
	public void setKey80(int key80) {
		this.key80 = key80;
	}
	public int getKey90() {
		return key90;
	}
	public void setKey90(int key90) {
		this.key90 = key90;
	}
	public int getKey40() {
		return key40;
	}
	public void setKey40(int key40) {
		this.key40 = key40;
	}
	public int getKey50() {
		return key50;
	}
	public void setKey50(int key50) {
		this.key50 = key50;
	}
	public int getKey60() {
		return key60;
	}
	public void setKey60(int key60) {
		this.key60 = key60;
	}
	public int getKey70() {
		return key70;
	}
	public void setKey70(int key70) {
		this.key70 = key70;
	}
	public int getKey00() {
		return key00;
	}
	public void setKey00(int key00) {
		this.key00 = key00;
	}
	public int getKey10() {
		return key10;
	}
	public void setKey10(int key10) {
		this.key10 = key10;
	}
	public int getKey20() {
		return key20;
	}
	public void setKey20(int key20) {
		this.key20 = key20;
	}
	public int getKey30() {
		return key30;
	}
	public void setKey30(int key30) {
		this.key30 = key30;
	}
	public int getKeyAll() {
		return keyAll;
	}
	public void setKeyAll(int keyAll) {
		this.keyAll = keyAll;
	}
	
	
}

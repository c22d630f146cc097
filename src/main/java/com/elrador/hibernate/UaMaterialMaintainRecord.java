/*
 * Holds one maintenance entry for a material: its own id, a link to the material through
 * materialCode, who did the work, a description, an Integer state and a Timestamp date. Each
 * accessor only reads or replaces its own field.
 */
package com.elrador.hibernate;

import java.io.Serializable;
import java.sql.Timestamp;

public class UaMaterialMaintainRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String materialCode;
	private String maintainDesc;
	private String maintainUserId;
	private String maintainUserName;
	/**
	 * Null until set, and unboxing it to int in that case throws NullPointerException.
	 */
	private Integer maintainState;
	/**
	 * getMaintainDate hands back this Timestamp itself, so changes made to the returned object
	 * change the record.
	 */
	private Timestamp maintainDate;

	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMaterialCode() {
		return materialCode;
	}

	public void setMaterialCode(String materialCode) {
		this.materialCode = materialCode;
	}

	public String getMaintainDesc() {
		return maintainDesc;
	}

	public void setMaintainDesc(String maintainDesc) {
		this.maintainDesc = maintainDesc;
	}

	public String getMaintainUserId() {
		return maintainUserId;
	}

	public void setMaintainUserId(String maintainUserId) {
		this.maintainUserId = maintainUserId;
	}

	public String getMaintainUserName() {
		return maintainUserName;
	}

	public void setMaintainUserName(String maintainUserName) {
		this.maintainUserName = maintainUserName;
	}

	public Integer getMaintainState() {
		return maintainState;
	}

	public void setMaintainState(Integer maintainState) {
		this.maintainState = maintainState;
	}

	public Timestamp getMaintainDate() {
		return maintainDate;
	}

	public void setMaintainDate(Timestamp maintainDate) {
		this.maintainDate = maintainDate;
	}

}

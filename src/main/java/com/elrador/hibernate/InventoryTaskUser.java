/*
 * Links one user to one stock-check task with a relation state; the setters return this, so a row
 * can be built in one chained expression.
 */
package com.elrador.hibernate;

import java.io.Serializable;

public class InventoryTaskUser implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id; // 主键
	private String taskId; // 盘库任务ID  
	private String userId; // 盘库人ID   
	private String state; // 盘库任务与人员关系状态 

	public String getId() {
		return id;
	}

	/**
	 * Returning the object instead of void lets calls chain, but java.beans.Introspector then
	 * finds no write method for these properties.
	 */
	public InventoryTaskUser setId(String id) {
		this.id = id;
		return this;
	}

	public String getTaskId() {
		return taskId;
	}

	public InventoryTaskUser setTaskId(String taskId) {
		this.taskId = taskId;
		return this;
	}

	public String getUserId() {
		return userId;
	}

	public InventoryTaskUser setUserId(String userId) {
		this.userId = userId;
		return this;
	}

	public String getState() {
		return state;
	}

	public InventoryTaskUser setState(String state) {
		this.state = state;
		return this;
	}
}

/*
 * Carries one record as thirteen Serializable String fields: patrollId, patrollTypeId, orgId,
 * status, creation date, creator, content, an image and a separate images field, a customized
 * value, an address, and audio and video names. Each accessor stores or returns its field
 * unchanged, so no status value, date format or id is checked here.
 */
package com.elrador.clazz;

import java.io.Serializable;

public class PrallRecord implements Serializable {
	private String patrollId;
	private String patrollTypeId;
	private String orgId;
	private String patrollStatus;
	private String createDate;
	private String creator;
	private String content;
	/**
	 * image and images are separate fields; setting either leaves the other untouched, so a caller
	 * that uses both must fill both.
	 */
	private String image;
	private String images;
	private String customized;
	private String address;
	/**
	 * The underscore names make the accessors getPartroll_mp3 and getPartroll_mp4. JavaBean-based
	 * mapping sees the properties as "partroll_mp3" and "partroll_mp4".
	 */
	private String partroll_mp3;
	private String partroll_mp4;
	public String getPatrollId() {
		return patrollId;
	}
	public void setPatrollId(String patrollId) {
		this.patrollId = patrollId;
	}
	public String getPatrollTypeId() {
		return patrollTypeId;
	}
	public void setPatrollTypeId(String patrollTypeId) {
		this.patrollTypeId = patrollTypeId;
	}
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getPatrollStatus() {
		return patrollStatus;
	}
	public void setPatrollStatus(String patrollStatus) {
		this.patrollStatus = patrollStatus;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public String getCustomized() {
		return customized;
	}
	public void setCustomized(String customized) {
		this.customized = customized;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPartroll_mp3() {
		return partroll_mp3;
	}
	public void setPartroll_mp3(String partroll_mp3) {
		this.partroll_mp3 = partroll_mp3;
	}
	public String getPartroll_mp4() {
		return partroll_mp4;
	}
	public void setPartroll_mp4(String partroll_mp4) {
		this.partroll_mp4 = partroll_mp4;
	}
	
	
}

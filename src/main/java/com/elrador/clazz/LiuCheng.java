/*
 * Carries one record as plain Serializable state: user, description, upload time, text, an end
 * flag, up to three photo names, a video name, an id and a list of LiuChengDetail entries. Callers
 * build it with one of three constructors and then read fields through getters; no method computes
 * or checks anything. None of the constructors sets userId or yanganId, so these stay null and 0
 * until their setters are called. Because constructors are declared, the class has no no-arg
 * constructor.
 */
package com.elrador.clazz;

import java.io.Serializable;
import java.util.List;

public class LiuCheng implements Serializable {
	
	private String userId;
	
	private int yanganId;
	
	private String userName;
	
	private String userTel;
	
	private String desic;
	
	private String uplondtimes;
	
	private String textDecrib;
	
	/**
	 * The accessors for this flag are isEnd() and setEnd(), so under JavaBean naming the property
	 * is called "end", not "isEnd".
	 */
	private boolean isEnd;
	
	private String yanganPhotoName1;
	
	private String yanganPhotoName2;
	
	private String yanganPhotoName3;
	
	private String yanganMp4;
	
	private String id;
	
	public String getYanganPhotoName1() {
		return yanganPhotoName1;
	}



	public void setYanganPhotoName1(String yanganPhotoName1) {
		this.yanganPhotoName1 = yanganPhotoName1;
	}



	public String getYanganPhotoName2() {
		return yanganPhotoName2;
	}



	public void setYanganPhotoName2(String yanganPhotoName2) {
		this.yanganPhotoName2 = yanganPhotoName2;
	}



	public String getYanganPhotoName3() {
		return yanganPhotoName3;
	}



	public void setYanganPhotoName3(String yanganPhotoName3) {
		this.yanganPhotoName3 = yanganPhotoName3;
	}



	public String getYanganMp4() {
		return yanganMp4;
	}



	public void setYanganMp4(String yanganMp4) {
		this.yanganMp4 = yanganMp4;
	}



	public String getId() {
		return id;
	}



	public void setId(String id) {
		this.id = id;
	}



	public String getTextDecrib() {
		return textDecrib;
	}



	public void setTextDecrib(String textDecrib) {
		this.textDecrib = textDecrib;
	}



	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	public int getYanganId() {
		return yanganId;
	}

	public void setYanganId(int yanganId) {
		this.yanganId = yanganId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserTel() {
		return userTel;
	}
	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}
	public String getDesic() {
		return desic;
	}
	public void setDesic(String desic) {
		this.desic = desic;
	}
	public String getUplondtimes() {
		return uplondtimes;
	}
	public void setUplondtimes(String uplondtimes) {
		this.uplondtimes = uplondtimes;
	}
	/**
	 * Only the constructors or setDetailList fill this field. The caller's list reference is
	 * stored as given, not copied, so later changes to that list show through here.
	 */
	private List<LiuChengDetail> detailList;

	public List<LiuChengDetail> getDetailList() {
		return detailList;
	}

	public void setDetailList(List<LiuChengDetail> detailList) {
		this.detailList = detailList;
	}
	
	

	/**
	 * The first two constructors take the same values but place the boolean differently: here
	 * textDecrib comes before isEnd, in the next one after it. Overload resolution picks between
	 * them by that position.
	 */
	public LiuCheng(List<LiuChengDetail> detailList, String userName,
			String userTel, String uplondtimes, String desic,String textDecrib,boolean isEnd) {
		super();
		this.detailList = detailList;
		this.userName = userName;
		this.userTel = userTel;
		this.uplondtimes = uplondtimes;
		this.desic = desic;
		this.textDecrib=textDecrib;
		this.isEnd=isEnd;
	}
	
	public LiuCheng(List<LiuChengDetail> detailList, String userName,
			String userTel, String uplondtimes, String desic,boolean isEnd,final String textDecrib) {
		super();
		this.detailList = detailList;
		this.userName = userName;
		this.userTel = userTel;
		this.uplondtimes = uplondtimes;
		this.desic = desic;
		this.isEnd=isEnd;
		this.textDecrib=textDecrib;
	}
	/**
	 * 带三张照片
	 * @param detailList
	 * @param userName
	 * @param userTel
	 * @param uplondtimes
	 * @param desic
	 * @param isEnd
	 * @param textDecrib
	 * @param yanganPhotoName1
	 * @param yanganPhotoName2
	 * @param yanganPhotoName3
	 * @param yanganMp4
	 * @param id
	 */
	public LiuCheng(List<LiuChengDetail> detailList, String userName,
			String userTel, String uplondtimes, String desic,boolean isEnd,final String textDecrib,
			final String yanganPhotoName1,final String yanganPhotoName2,final String yanganPhotoName3,final String yanganMp4,final String id) {
		// Stores the same values as the seven-argument form with textDecrib last, plus three photo
		// names, a video name and the id. Any of these may be null, as the constructor stores them
		// without checks.
		super();
		this.detailList = detailList;
		this.userName = userName;
		this.userTel = userTel;
		this.uplondtimes = uplondtimes;
		this.desic = desic;
		this.isEnd=isEnd;
		this.textDecrib=textDecrib;
		this.yanganPhotoName1=yanganPhotoName1;
		this.yanganPhotoName2=yanganPhotoName2;
		this.yanganPhotoName3=yanganPhotoName3;
		this.yanganMp4=yanganMp4;
		this.id=id;
	}
}

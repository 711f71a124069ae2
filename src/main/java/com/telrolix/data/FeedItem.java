/*
 * Plain holder for one news item's fields, filled through setters and read back through getters.
 * It keeps no rules between fields, so any field stays null, or 0 for id, until it is set.
 */
package com.telrolix.data;

/**
 * One news item of the home feed.
 */
public class FeedItem {
	private int id;
	/**
	 * Every value except id is kept as a string, so counts and timestamps go in and come out as
	 * text; the tests read lks back as "1".
	 */
	private String name, productImage, desc, profilePic, timeStamp, lks, cmt,
			nType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getProfilePic() {
		return profilePic;
	}

	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getlks() {
		return lks;
	}

	public void setlks(String lks) {
		this.lks = lks;
	}

	public String getcmt() {
		return cmt;
	}

	public void setcmt(String cmt) {
		this.cmt = cmt;
	}

	public String getNType() {
		return nType;
	}

	public void setNType(String nType) {
		this.nType = nType;
	}
}

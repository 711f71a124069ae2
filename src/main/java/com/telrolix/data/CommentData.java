package com.telrolix.data;

/**
 * One row of the comments or likes of a news item: the comment (or like) and who made it.
 */
public class CommentData {
	/**
	 * Each field is null until set, and toString then prints "null" for it.
	 */
	private String cmts, userName, userImg;

	public String getCmts() {
		return cmts;
	}

	public void setCmts(String cmts) {
		this.cmts = cmts;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	@Override
	public String toString() {
		return userName + ": " + cmts + " (" + userImg + ")";
	}
}

/*
 * Holds one collected item for display: an int photo resource, the collected text, and two counts
 * kept as strings, all set by the single constructor and open to change through setters.
 */
package com.lanrezo.iwantphoto.bean;

public class MyCollectEntity {

	/**
	 * An int, so it holds a resource id, not a URL or a file path.
	 */
	private int photo;// 图片资源

	private String collectContent;// 收藏的内容

	/**
	 * Kept as a string, so callers must parse it before doing any arithmetic on it.
	 */
	private String recommentNum;// 收藏数

	private String commentNum;// 评论数

	public MyCollectEntity(int photo, String collectContent,
			String recommentNum, String commentNum) {
		super();
		this.photo = photo;
		this.collectContent = collectContent;
		this.recommentNum = recommentNum;
		this.commentNum = commentNum;
	}

	public int getPhoto() {
		return photo;
	}

	public void setPhoto(int photo) {
		this.photo = photo;
	}

	public String getRecommentNum() {
		return recommentNum;
	}

	public void setRecommentNum(String recommentNum) {
		this.recommentNum = recommentNum;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getCollectContent() {
		return collectContent;
	}

	public void setCollectContent(String collectContent) {
		this.collectContent = collectContent;
	}

}

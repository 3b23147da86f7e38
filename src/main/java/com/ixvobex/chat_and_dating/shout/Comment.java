/*
 * Plain mutable holder for one comment on a shout: its id, author, text, time, like and hug
 * counts, and whether the current user has liked or hugged it.
 */
package com.ixvobex.chat_and_dating.shout;

import com.ixvobex.chat_and_dating.utils.User;

public class Comment {
	
	public long commentId;
	public User user;
	public String commentMessage;
	public long commentTime;
	public int likeCount;
	public int hugCount;
	public boolean isLiked;
	public boolean isHugged;
	
	
	/**
	 * Stores each argument in the field of the same name without checks. ShoutCommentsFragment
	 * passes the server rid here, or 1 for a comment posted locally.
	 */
	public Comment(long commentId, User user, String commentMessage,
			long commentTime, int likeCount, int hugCount, boolean isLiked,
			boolean isHugged) {
		super();
		this.commentId = commentId;
		this.user = user;
		this.commentMessage = commentMessage;
		this.commentTime = commentTime;
		this.likeCount = likeCount;
		this.hugCount = hugCount;
		this.isLiked = isLiked;
		this.isHugged = isHugged;
	}
 	
}

package com.ixvobex.chat_and_dating.common;

public enum ResponseType {
	comment(1), likeOnShout(2), hugOnShout(3), likeOnComment(4), hugOnComment(5);

	private int value;

	ResponseType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

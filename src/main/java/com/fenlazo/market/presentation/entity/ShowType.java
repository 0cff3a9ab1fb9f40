/*
 * Lists eight layout kinds, each paired with a fixed integer code from 1 to 8 that getValue
 * returns.
 */
package com.fenlazo.market.presentation.entity;

public enum ShowType {
	SINGLEIMG(1),
	MULTIPLAY(2),
	TOPICSLIDING(3),
	SEGMENT(4),
	GOODSLIDING(5),
	GOODLIST(6),
	SINGLE_TEXT(7),
	VERTICALMARQUEE(8);

	private int value;

	private ShowType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

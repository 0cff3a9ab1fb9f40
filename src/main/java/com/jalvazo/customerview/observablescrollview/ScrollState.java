package com.jalvazo.customerview.observablescrollview;

/**
 * 一次拖动结束时的滚动方向：UP 内容向上滚（scrollY增大），DOWN 内容向下滚，STOP 没有滚动
 */
public enum ScrollState {
	STOP,
	UP,
	DOWN
}

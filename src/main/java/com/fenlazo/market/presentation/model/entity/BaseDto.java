/*
 * Common serializable base for entity classes that extend it.
 */
package com.fenlazo.market.presentation.model.entity;

import java.io.Serializable;

/**
 * 基本数据模型
 */
public class BaseDto implements Serializable{
	private static final long serialVersionUID = 1L;

	
	
}

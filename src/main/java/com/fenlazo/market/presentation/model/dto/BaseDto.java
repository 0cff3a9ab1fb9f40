/*
 * Common Serializable parent for transfer objects, with a fixed serialVersionUID.
 */
package com.fenlazo.market.presentation.model.dto;

import java.io.Serializable;

/**
 * 传输实体基类
 */
public class BaseDto implements Serializable {

    private static final long serialVersionUID = 1L;

	
}

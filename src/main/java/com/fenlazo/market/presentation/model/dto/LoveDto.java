package com.fenlazo.market.presentation.model.dto;

/**
 * 兴趣库(只读状态与分页)
 */
public class LoveDto {
}

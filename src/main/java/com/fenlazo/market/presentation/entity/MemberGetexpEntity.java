package com.fenlazo.market.presentation.entity;

/**
 * 获取经验的方式(会员中心 getexp 列表的一项)
 */
public class MemberGetexpEntity extends FenlaZoVIP.DataEntity.GetexpEntity {
}

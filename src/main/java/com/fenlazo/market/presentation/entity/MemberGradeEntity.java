package com.fenlazo.market.presentation.entity;

/**
 * 会员等级(会员中心 group 列表的一项)
 */
public class MemberGradeEntity extends FenlaZoVIP.DataEntity.GroupEntity {
}

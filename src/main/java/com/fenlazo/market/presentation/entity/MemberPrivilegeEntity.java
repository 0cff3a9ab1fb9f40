package com.fenlazo.market.presentation.entity;

/**
 * 会员特权(会员中心 group_info 列表的一项)
 */
public class MemberPrivilegeEntity extends FenlaZoVIP.DataEntity.GroupInfoEntity {
}

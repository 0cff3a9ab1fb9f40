/*
 * Bundles member grade, privilege and getexp lists with a UserEntity so they travel as one object,
 * with every field stored and returned as the given reference.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class GroupBaseEntity {

	private List<MemberGradeEntity> memberGradeEntities;
	private List<MemberPrivilegeEntity> memberPrivilegeEntities;
	private UserEntity userEntity;
	private List<MemberGetexpEntity> getexp;


	/**
	 * Leaves all four fields null; callers must use the setters before any getter returns data.
	 */
	public GroupBaseEntity() {

	}

	/**
	 * Takes grades, privileges, user and getexp in that order and keeps each reference as passed,
	 * nulls included, so later changes to the passed lists show through the getters.
	 */
	public GroupBaseEntity(List<MemberGradeEntity> memberGradeEntities, List<MemberPrivilegeEntity> memberPrivilegeEntities, UserEntity userEntity, List<MemberGetexpEntity> getexp) {
		this.memberGradeEntities = memberGradeEntities;
		this.memberPrivilegeEntities = memberPrivilegeEntities;
		this.userEntity = userEntity;
		this.getexp = getexp;
	}

	public List<MemberGetexpEntity> getGetexp() {
		return getexp;
	}

	public List<MemberGradeEntity> getMemberGradeEntities() {
		return memberGradeEntities;
	}
	
	public List<MemberPrivilegeEntity> getMemberPrivilegeEntities() {
		return memberPrivilegeEntities;
	}

	public UserEntity getUserEntity() {
		return userEntity;
	}

	public void setGetexp(List<MemberGetexpEntity> getexp) {
		this.getexp = getexp;
	}

	public void setMemberGradeEntities(List<MemberGradeEntity> memberGradeEntities) {
		this.memberGradeEntities = memberGradeEntities;
	}
	
	public void setMemberPrivilegeEntities(List<MemberPrivilegeEntity> memberPrivilegeEntities) {
		this.memberPrivilegeEntities = memberPrivilegeEntities;
	}

	public void setUserEntity(UserEntity userEntity) {
		this.userEntity = userEntity;
	}

}

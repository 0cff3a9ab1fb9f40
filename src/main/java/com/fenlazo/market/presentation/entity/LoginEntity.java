package com.fenlazo.market.presentation.entity;

/**
 * 密码登录
 */
public class LoginEntity extends ResponseEntity<UserEntity> {
}

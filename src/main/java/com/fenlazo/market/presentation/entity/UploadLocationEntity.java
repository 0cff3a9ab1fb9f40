package com.fenlazo.market.presentation.entity;

/**
 * 上传位置
 */
public class UploadLocationEntity extends ResponseEntity<String> {
}

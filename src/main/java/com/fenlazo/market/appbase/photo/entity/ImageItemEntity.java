package com.fenlazo.market.appbase.photo.entity;

import java.io.Serializable;

/**
 * 一张图片:id、缩略图路径(本地路径或上传后服务器返回的地址)、原图路径
 */
public class ImageItemEntity implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;

	public String getImageId() {
		return imageId;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}

/*
 * Serializable holder for one named group of image items, with the item count held as a separate
 * field; the fields are public and are also reachable through plain getters and setters.
 */
package com.fenlazo.market.appbase.photo.entity;

import java.io.Serializable;
import java.util.List;

public class ImageBucketEntity implements Serializable {
	/**
	 * Stored apart from imageList and never derived from it, so callers must keep the two in step.
	 */
	public int count = 0;
	public String bucketName;
	public List<ImageItemEntity> imageList;

	public ImageBucketEntity(){

	}

	public ImageBucketEntity(int count, String bucketName,
                             List<ImageItemEntity> imageList) {
		super();
		this.count = count;
		this.bucketName = bucketName;
		this.imageList = imageList;
	}

	public String getBucketName() {
		return bucketName;
	}

	public int getCount() {
		return count;
	}

	public List<ImageItemEntity> getImageList() {
		return imageList;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setImageList(List<ImageItemEntity> imageList) {
		this.imageList = imageList;
	}

}

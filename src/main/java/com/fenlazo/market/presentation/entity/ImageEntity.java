/*
 * Wraps a list of DataEntity items, each holding one img string, alongside a StatusEntity;
 * everything is stored and returned by reference.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 图片
 */
public class ImageEntity extends BaseEntity{

	/**
	 * Fixed version identifier used by Java serialization; changing it breaks reading of
	 * previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	private List<DataEntity> data;
    private StatusEntity status;


    public List<DataEntity> getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }
    
    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    /**
     * Static nested and not a BaseEntity, unlike the outer class; create one with new
     * ImageEntity.DataEntity(img), or with the empty constructor, which leaves img null.
     */
    public static class DataEntity{
        private String img;

        public DataEntity(){

        }

        public DataEntity(String img){
            this.img = img;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}

package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 侧滑分类
 */
public class SlidingClassifyEntity extends BaseEntity {

    private StatusEntity status;
    private List<DataEntity> data;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity extends BaseEntity {

        private List<ClassifyEntity.ClassifyListEntity> data;

        public List<ClassifyEntity.ClassifyListEntity> getData() {
            return data;
        }

        public void setData(List<ClassifyEntity.ClassifyListEntity> data) {
            this.data = data;
        }
    }
}

package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 侧滑分类
 */
public class SlidingClassifyEntity extends ResponseEntity<List<SlidingClassifyEntity.DataEntity>> {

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

package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 门店列表(按区域)
 */
public class GetStoreEntity extends ResponseEntity<GetStoreEntity.DataEntity> {

    public static class DataEntity extends BaseEntity {

        private int new_store;
        private List<StoreInfoEntity> store_info;

        public int getNew_store() {
            return new_store;
        }

        public void setNew_store(int new_store) {
            this.new_store = new_store;
        }

        public List<StoreInfoEntity> getStore_info() {
            return store_info;
        }

        public void setStore_info(List<StoreInfoEntity> store_info) {
            this.store_info = store_info;
        }

        public static class StoreInfoEntity extends BaseEntity {

            private String area_name;
            private List<StoreEntity> store_list;

            public String getArea_name() {
                return area_name;
            }

            public void setArea_name(String area_name) {
                this.area_name = area_name;
            }

            public List<StoreEntity> getStore_list() {
                return store_list;
            }

            public void setStore_list(List<StoreEntity> store_list) {
                this.store_list = store_list;
            }
        }
    }
}

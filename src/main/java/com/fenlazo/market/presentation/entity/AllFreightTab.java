package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 全国配栏目
 */
public class AllFreightTab extends ResponseEntity<List<AllFreightTab.DataEntity>> {

    public static class DataEntity extends BaseEntity {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

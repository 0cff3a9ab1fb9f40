/*
 * Wraps a response whose data object holds a single freight list. Reaching the entries takes
 * getData().getFreight(), and either step can return null when the response lacks that block.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 获取团购配送物流
 */

public class GetFreightEntity {
    /**
     * status : {"succeed":"1","error_code":"0","error_desc":"","error_type":""}
     * data : {"freight":[{"company":"员工配送"},{"company":"骑手配送"}]}
     */

    private StatusEntity status;
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    /**
     * An extra nesting level matching the sample, where the list sits under a "freight" key inside
     * data rather than being data itself.
     */
    public static class DataEntity {
        private List<FreightEntity> freight;

        public List<FreightEntity> getFreight() {
            return freight;
        }

        public void setFreight(List<FreightEntity> freight) {
            this.freight = freight;
        }
    }
}

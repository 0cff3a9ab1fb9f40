/*
 * Wraps an area-list response as a status block plus a list of area id and name pairs, matching
 * the sample JSON noted on the fields.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * AreasEntity
 */

public class GetAreasEntity {
    /**
     * status : {"succeed":"1","error_code":"0","error_desc":"","error_type":""}
     * data : [{"area_id":"1","area_name":"香积寺"},{"area_id":"4","area_name":"终南路"},{"area_id":"5","area_name":"科技路"}]
     */

    private StatusEntity status;
    private List<DataEntity> data;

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
     * One area from the list. Both values are kept as Strings, so the ids, quoted in the sample
     * such as "4", arrive as text and need parsing before any numeric comparison.
     */
    public static class DataEntity {
        /**
         * area_id : 1
         * area_name : 香积寺
         */

        private String area_id;
        private String area_name;

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }
    }
}

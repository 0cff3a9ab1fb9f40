/*
 * Same shape as GetFreightEntity, but the list inside data is keyed "company", so entries are read
 * through getData().getCompany(). The two responses share FreightEntity as their item type, so the
 * same item code can read both lists.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 获取团购配送其他物流
 */

public class GetFreightInfoEntity {
    /**
     * status : {"succeed":"1","error_code":"0","error_desc":"","error_type":""}
     * data : {"company":[{"company":"饿了么闪送"},{"company":"美团闪送"},{"company":"闪送超人"},{"company":"熊喵闪购"},{"company":"达达"},{"company":"顺丰"},{"company":"邮政"},{"company":"圆通"},{"company":"中通"},{"company":"申通"}]}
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
     * Each element in the sample carries a single company name; this field's name matches the
     * sample's "company" key.
     */
    public static class DataEntity {
        private List<FreightEntity> company;

        public List<FreightEntity> getCompany() {
            return company;
        }

        public void setCompany(List<FreightEntity> company) {
            this.company = company;
        }
    }
}

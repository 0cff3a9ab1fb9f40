/*
 * Wraps a sidebar advertisement reply as a status plus one data block, all in public fields with
 * no accessors.
 */
package com.fenlazo.market.presentation.entity;

public class SidebarAdvertisementEntity extends BaseEntity {

    public DataEntity data;
    public StatusEntity status;

    public static class DataEntity {
        public String id;
        public String countdown_time;
        public String backimg;
        public String content;
        public String description;
    }

}

/*
 * Holds a download url, an update log and a boxed version code, plus status, all as public fields.
 */
package com.fenlazo.market.presentation.entity;

public class VersionEntity {

    public DataEntity data;
    public StatusEntity status;

    public static class DataEntity {

        public String download_url;
        public String update_log;
        public Integer version_code;
    }
}

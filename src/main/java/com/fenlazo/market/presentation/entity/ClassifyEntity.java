/*
 * Pairs a list of classification entries with a StatusEntity; each entry is a ClassifyListEntity
 * carrying a name, an id and an icon, all as strings.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * <p>
 * Description:列表实体类
 */
public class ClassifyEntity {
    private List<ClassifyListEntity> data;
    private StatusEntity status;


    public List<ClassifyListEntity> getData() {
        return data;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(List<ClassifyListEntity> data) {
        this.data = data;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    /**
     * Static nested class, so entries can be created without a ClassifyEntity instance around
     * them.
     */
    public static class ClassifyListEntity {
        private String classifyname;
        /**
         * The id is a String, so two ids must be compared with equals rather than ==.
         */
        private String classifyid;
        private String icon;

        public String getClassifyid() {
            return classifyid;
        }

        public String getClassifyname() {
            return classifyname;
        }

        public String getIcon() {
            return icon;
        }

        public void setClassifyid(String classifyid) {
            this.classifyid = classifyid;
        }

        public void setClassifyname(String classifyname) {
            this.classifyname = classifyname;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}

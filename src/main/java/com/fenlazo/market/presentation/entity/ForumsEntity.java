package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 论坛版块
 */
public class ForumsEntity extends BaseEntity {

    private int ret;
    private int sub;
    private String msg;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getSub() {
        return sub;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity extends BaseEntity {

        private List<ForumsTypeEntity> forums;

        public List<ForumsTypeEntity> getForums() {
            return forums;
        }

        public void setForums(List<ForumsTypeEntity> forums) {
            this.forums = forums;
        }

        public static class ForumsTypeEntity extends BaseEntity {

            private String fid;
            private String name;

            public String getFid() {
                return fid;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}

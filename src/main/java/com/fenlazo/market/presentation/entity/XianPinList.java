package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 鲜品(拼团)列表
 */
public class XianPinList extends BaseEntity {

    private StatusEntity status;
    private List<DataEntity> data;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class StatusEntity extends BaseEntity {

        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public static class DataEntity extends PinTuanEntity {
    }
}

package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 限时抢购时间段
 */
public class FlashSaleTimeEntity extends ResponseEntity<FlashSaleTimeEntity.DataEntity> {

    public static class DataEntity extends BaseEntity {

        private String title;
        private List<TimeEntity> info;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<TimeEntity> getInfo() {
            return info;
        }

        public void setInfo(List<TimeEntity> info) {
            this.info = info;
        }

        public static class TimeEntity extends BaseEntity {

            private String id;
            private long starttime;
            private String endtime;
            private int k_status;
            private String status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public long getStarttime() {
                return starttime;
            }

            public void setStarttime(long starttime) {
                this.starttime = starttime;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public int getK_status() {
                return k_status;
            }

            public void setK_status(int k_status) {
                this.k_status = k_status;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}

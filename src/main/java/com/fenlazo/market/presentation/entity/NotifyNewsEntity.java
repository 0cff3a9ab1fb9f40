package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 通知消息
 */
public class NotifyNewsEntity extends BaseEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity extends BaseEntity {

        private List<NewsEntity> news;

        public List<NewsEntity> getNews() {
            return news;
        }

        public void setNews(List<NewsEntity> news) {
            this.news = news;
        }
    }
}

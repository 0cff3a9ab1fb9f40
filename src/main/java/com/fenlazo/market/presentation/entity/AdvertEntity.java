/*
 * Holds an advert reply as nested beans. The top object pairs a StatusEntity with a DataEntity,
 * whose only field is the list of AdvertInfoEntity records under ad. Each record is a flat set of
 * id, position, type, size, text and timing fields with no logic of its own; getters return what
 * the setters stored. All three classes extend BaseEntity. The record's times are kept as raw
 * strings, so any parsing or comparison of start_time, end_time or expiretime happens in the
 * caller.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class AdvertEntity extends BaseEntity {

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
     * Same simple name as AccessToPayEntity.DataEntity but an unrelated type.
     */
    public static class DataEntity extends BaseEntity {

        private List<AdvertInfoEntity> ad;

        /**
         * Returns the stored list itself, which is null until setAd runs, so check it for null
         * before iterating.
         */
        public List<AdvertInfoEntity> getAd() {
            return ad;
        }

        public void setAd(List<AdvertInfoEntity> ad) {
            this.ad = ad;
        }

        /**
         * Number fields here start at 0 and string fields at null, so an id of 0 cannot be told
         * apart from an id that was never set.
         */
        public static class AdvertInfoEntity extends BaseEntity {
            private int id;
            private int position_id;
            private int type;
            private String name;
            private String link;
            private String description;
            private String content;
            private String duration;
            private String start_time;
            private String end_time;
            /**
             * A String, unlike the int id and position_id, so comparing city ids needs equals
             * rather than ==.
             */
            private String city_id;
            private int order;
            private String add_cart;
            private String dsmt;
            /**
             * width and height are plain ints with no unit or range check; both start at 0.
             */
            private int width;
            private int height;
            private String expiretime;
            private String is_jump;
            /**
             * The only camelCase field, so its bean property is fromId while its neighbours keep
             * underscores, such as is_jump.
             */
            private String fromId;
            /**
             * Like ad, this list is stored and returned by reference, so giving the same list to
             * two records shares its contents.
             */
            private List<String> textcontent;

            public int getId() {
                return id;
            }

            public int getPosition_id() {
                return position_id;
            }

            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getLink() {
                return link;
            }

            public String getDescription() {
                return description;
            }

            public String getContent() {
                return content;
            }

            public String getDuration() {
                return duration;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getCity_id() {
                return city_id;
            }

            public int getOrder() {
                return order;
            }

            public String getAdd_cart() {
                return add_cart;
            }

            public String getDsmt() {
                return dsmt;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public String getExpiretime() {
                return expiretime;
            }

            public String getIs_jump() {
                return is_jump;
            }

            public String getFromId() {
                return fromId;
            }

            /**
             * Returns the same list reference that setTextcontent stored, or null if it was never
             * set.
             */
            public List<String> getTextcontent() {
                return textcontent;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPosition_id(int position_id) {
                this.position_id = position_id;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public void setAdd_cart(String add_cart) {
                this.add_cart = add_cart;
            }

            public void setDsmt(String dsmt) {
                this.dsmt = dsmt;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setExpiretime(String expiretime) {
                this.expiretime = expiretime;
            }

            public void setIs_jump(String is_jump) {
                this.is_jump = is_jump;
            }

            public void setFromId(String fromId) {
                this.fromId = fromId;
            }

            public void setTextcontent(List<String> textcontent) {
                this.textcontent = textcontent;
            }
        }
    }
}

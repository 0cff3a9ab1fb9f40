package com.fenlazo.market.presentation.entity;

/**
 * 城市
 */
public class CityEntity extends BaseEntity {

    public static class DataEntity extends BaseEntity {

        public static class CityInfoEntity extends BaseEntity {

            private String city_id;

            public String getCity_id() {
                return city_id;
            }

            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }
        }
    }
}

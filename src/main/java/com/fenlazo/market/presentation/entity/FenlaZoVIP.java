package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 会员中心
 */
public class FenlaZoVIP extends ResponseEntity<FenlaZoVIP.DataEntity> {

    public static class DataEntity extends BaseEntity {

        private UserEntity user;
        private List<GroupEntity> group;
        private List<GroupInfoEntity> group_info;
        private List<GetexpEntity> getexp;

        public UserEntity getUser() {
            return user;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public List<GroupEntity> getGroup() {
            return group;
        }

        public void setGroup(List<GroupEntity> group) {
            this.group = group;
        }

        public List<GroupInfoEntity> getGroup_info() {
            return group_info;
        }

        public void setGroup_info(List<GroupInfoEntity> group_info) {
            this.group_info = group_info;
        }

        public List<GetexpEntity> getGetexp() {
            return getexp;
        }

        public void setGetexp(List<GetexpEntity> getexp) {
            this.getexp = getexp;
        }

        public static class GroupEntity extends BaseEntity {

            private String id;
            private String group_name;
            private int minexp;
            private int maxexp;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGroup_name() {
                return group_name;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

            public int getMinexp() {
                return minexp;
            }

            public void setMinexp(int minexp) {
                this.minexp = minexp;
            }

            public int getMaxexp() {
                return maxexp;
            }

            public void setMaxexp(int maxexp) {
                this.maxexp = maxexp;
            }
        }

        public static class GroupInfoEntity extends BaseEntity {

            private int id;
            private int group_id;
            private String name;
            private String img_title;
            private String img_back;
            private int info_status;
            private int is_click;
            private int is_extends;
            private String url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getGroup_id() {
                return group_id;
            }

            public void setGroup_id(int group_id) {
                this.group_id = group_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg_title() {
                return img_title;
            }

            public void setImg_title(String img_title) {
                this.img_title = img_title;
            }

            public String getImg_back() {
                return img_back;
            }

            public void setImg_back(String img_back) {
                this.img_back = img_back;
            }

            public int getInfo_status() {
                return info_status;
            }

            public void setInfo_status(int info_status) {
                this.info_status = info_status;
            }

            public int getIs_click() {
                return is_click;
            }

            public void setIs_click(int is_click) {
                this.is_click = is_click;
            }

            public int getIs_extends() {
                return is_extends;
            }

            public void setIs_extends(int is_extends) {
                this.is_extends = is_extends;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static class GetexpEntity extends BaseEntity {

            /** 1: 签到 2: 等级介绍 */
            private int is_click;
            private String url;

            public int getIs_click() {
                return is_click;
            }

            public void setIs_click(int is_click) {
                this.is_click = is_click;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}

package com.fenlazo.market.presentation.entity;

/**
 * 分享内容
 */
public class SharedContentEntity extends ResponseEntity<SharedContentEntity.DataEntity> {

    public static class DataEntity extends BaseEntity {

        private String title;
        private String intro;
        private String push_img;
        private String pushlink;
        private PushInfoEntity push_info;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getPush_img() {
            return push_img;
        }

        public void setPush_img(String push_img) {
            this.push_img = push_img;
        }

        public String getPushlink() {
            return pushlink;
        }

        public void setPushlink(String pushlink) {
            this.pushlink = pushlink;
        }

        public PushInfoEntity getPush_info() {
            return push_info;
        }

        public void setPush_info(PushInfoEntity push_info) {
            this.push_info = push_info;
        }

        public static class PushInfoEntity extends BaseEntity {

            private String Message;
            private String Timeline;
            private String push_title;
            private String push_intro;
            private String push_backimg;

            public String getMessage() {
                return Message;
            }

            public void setMessage(String Message) {
                this.Message = Message;
            }

            public String getTimeline() {
                return Timeline;
            }

            public void setTimeline(String Timeline) {
                this.Timeline = Timeline;
            }

            public String getPush_title() {
                return push_title;
            }

            public void setPush_title(String push_title) {
                this.push_title = push_title;
            }

            public String getPush_intro() {
                return push_intro;
            }

            public void setPush_intro(String push_intro) {
                this.push_intro = push_intro;
            }

            public String getPush_backimg() {
                return push_backimg;
            }

            public void setPush_backimg(String push_backimg) {
                this.push_backimg = push_backimg;
            }
        }
    }
}

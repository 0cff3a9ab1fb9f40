package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * 游戏
 */
public class GameResultEntity extends ResponseEntity<GameResultEntity.GameEntity> {

    public static class GameEntity extends BaseEntity {

        /** 1: 打地鼠 2: 翻牌 3: 切水果 4: 红包雨 */
        private String type;
        private int interval;
        private int over_type;
        /** 翻牌次数 */
        private int account_guess;
        private String back_img;
        private String count_down_img;
        private String other_img;
        private double card_width;
        private double card_height;
        private List<GameItemEntity> item;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public int getOver_type() {
            return over_type;
        }

        public void setOver_type(int over_type) {
            this.over_type = over_type;
        }

        public int getAccount_guess() {
            return account_guess;
        }

        public void setAccount_guess(int account_guess) {
            this.account_guess = account_guess;
        }

        public String getBack_img() {
            return back_img;
        }

        public void setBack_img(String back_img) {
            this.back_img = back_img;
        }

        public String getCount_down_img() {
            return count_down_img;
        }

        public void setCount_down_img(String count_down_img) {
            this.count_down_img = count_down_img;
        }

        public String getOther_img() {
            return other_img;
        }

        public void setOther_img(String other_img) {
            this.other_img = other_img;
        }

        public double getCard_width() {
            return card_width;
        }

        public void setCard_width(double card_width) {
            this.card_width = card_width;
        }

        public double getCard_height() {
            return card_height;
        }

        public void setCard_height(double card_height) {
            this.card_height = card_height;
        }

        public List<GameItemEntity> getItem() {
            return item;
        }

        public void setItem(List<GameItemEntity> item) {
            this.item = item;
        }

        public static class GameItemEntity extends BaseEntity {

            private String img;
            private String click_img;
            private String click_img2;
            private int width;
            private int height;
            private int is_bomb;
            private String card_show;
            private int speed;
            private int index;
            /** 扑克牌位置(占宽度的比例) */
            private double x;
            private double y;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getClick_img() {
                return click_img;
            }

            public void setClick_img(String click_img) {
                this.click_img = click_img;
            }

            public String getClick_img2() {
                return click_img2;
            }

            public void setClick_img2(String click_img2) {
                this.click_img2 = click_img2;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getIs_bomb() {
                return is_bomb;
            }

            public void setIs_bomb(int is_bomb) {
                this.is_bomb = is_bomb;
            }

            public String getCard_show() {
                return card_show;
            }

            public void setCard_show(String card_show) {
                this.card_show = card_show;
            }

            public int getSpeed() {
                return speed;
            }

            public void setSpeed(int speed) {
                this.speed = speed;
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public double getX() {
                return x;
            }

            public void setX(double x) {
                this.x = x;
            }

            public double getY() {
                return y;
            }

            public void setY(double y) {
                this.y = y;
            }
        }
    }
}

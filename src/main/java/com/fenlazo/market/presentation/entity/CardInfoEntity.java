/*
 * Holds one card-info result as two parts: a DataEntity with a card's amount, code, type and
 * image, and a StatusEntity. Both are read and replaced only through plain getters and setters,
 * which do no checks or conversion.
 */
package com.fenlazo.market.presentation.entity;

/**
 * 类描述：获取用户名下各个卡片的信息
 */
public class CardInfoEntity extends BaseEntity {

    /**
     * Null until setData is called, so callers must check it before reading any card field.
     */
    private DataEntity data;
    private StatusEntity status;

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

    public static class DataEntity extends BaseEntity{

        /**
         * The amount is kept as text and card_type as an int, so an unset card_type reads 0 and
         * cannot be told apart from a real 0.
         */
        private String acount_amount;
        private String card_code;
        private int card_type;
        private String img;

        public String getAcount_amount() {
            return acount_amount;
        }

        public String getCard_code() {
            return card_code;
        }

        public int getCard_type() {
            return card_type;
        }

        public String getImg() {
            return img;
        }

        public void setAcount_amount(String acount_amount) {
            this.acount_amount = acount_amount;
        }

        public void setCard_code(String card_code) {
            this.card_code = card_code;
        }

        public void setCard_type(int card_type) {
            this.card_type = card_type;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}

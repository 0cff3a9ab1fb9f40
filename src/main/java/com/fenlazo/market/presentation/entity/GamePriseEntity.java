/*
 * Mutable holder for a response that pairs a data section with a status section, extending
 * BaseEntity. The nested PriseEntity carries image addresses, a message, a share URL and an
 * integer share flag. StatusBean carries a numeric code and a message. Fields start null or zero
 * and change only through the setters.
 */
package com.fenlazo.market.presentation.entity;

public class GamePriseEntity  extends BaseEntity{
    /**
     * Null until setData is called, so callers of getData must handle a missing data section.
     */
    private PriseEntity data;
    private StatusBean status;

    public PriseEntity getData() {
        return data;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setData(PriseEntity data) {
        this.data = data;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public static class PriseEntity {
        private String fail_img;
        private String game_rule_img;
        private String message;
        /**
         * Kept as an int, not a boolean, and defaults to 0 when never set. This class gives no
         * meaning to particular values.
         */
        private int must_share;
        private String share_url;
        private String success_img;

        public String getFail_img() {
            return fail_img;
        }

        public String getGame_rule_img() {
            return game_rule_img;
        }

        public String getMessage() {
            return message;
        }

        public int getMust_share() {
            return must_share;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getSuccess_img() {
            return success_img;
        }

        public void setFail_img(String fail_img) {
            this.fail_img = fail_img;
        }

        public void setGame_rule_img(String game_rule_img) {
            this.game_rule_img = game_rule_img;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMust_share(int must_share) {
            this.must_share = must_share;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setSuccess_img(String success_img) {
            this.success_img = success_img;
        }
    }

    public static class StatusBean {
        /**
         * Defaults to 0 when never set, and no range is enforced on it.
         */
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}

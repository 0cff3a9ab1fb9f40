package com.fenlazo.market.presentation.entity;

/**
 * 网页回调
 */
public class JSCallBackEntity extends BaseEntity {

    private MessageEntity message;

    public MessageEntity getMessage() {
        return message;
    }

    public void setMessage(MessageEntity message) {
        this.message = message;
    }

    public static class MessageEntity extends BaseEntity {

        private String id;
        private int count;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}

package com.fenlazo.market.presentation.model.entity;

/**
 * 消息
 */
public class MessagerDto extends BaseDto {

    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}

package com.fenlazo.market.presentation.model.entity;

/**
 * 帮助
 */
public class HelpListDto extends BaseDto {

    private static final long serialVersionUID = 1L;

    private String name;
    private String content;
    private String dateline;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
}

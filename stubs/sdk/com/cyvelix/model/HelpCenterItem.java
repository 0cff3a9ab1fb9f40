// Stand-in for the customer-service SDK's help-centre entry: key (id) and value (title); content for a document.
package com.cyvelix.model;

public class HelpCenterItem {
    private final String key;
    private final String value;
    private final String content;

    public HelpCenterItem(String key, String value, String content) {
        this.key = key;
        this.value = value;
        this.content = content;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getContent() {
        return content;
    }
}

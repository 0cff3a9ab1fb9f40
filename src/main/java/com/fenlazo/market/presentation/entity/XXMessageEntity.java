package com.fenlazo.market.presentation.entity;

import java.util.Map;

/**
 * 长连接推送的消息
 */
public class XXMessageEntity extends BaseEntity {

    /** 消息类型, 见 XXFunctionTypeEnum */
    private String type;
    /** 消息属性 */
    private Map<String, Object> attributes;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    /**
     * 取字符串属性, 没有时返回 null
     */
    public String getStringAttribute(String key) {
        if (attributes == null) {
            return null;
        }
        Object value = attributes.get(key);
        return value == null ? null : value.toString();
    }
}

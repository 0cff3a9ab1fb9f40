package com.zaldarix.model;

import java.io.Serializable;

/**
 * Description 模型的基类，可序列化
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}

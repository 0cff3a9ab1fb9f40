package com.fenlazo.market.appbase.httpclient.code;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 请求参数列表
 */
public class ParameterList extends ArrayList<ParameterList.StringParameter> {

    private static final long serialVersionUID = 1L;

    /**
     * 字符串参数
     */
    public static class StringParameter {
        private final String name;
        private final String value;

        public StringParameter(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 拼成 k=v&k=v 的形式(按UTF-8编码),用作查询串或表单体
     */
    public String urlEncode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (StringParameter p : this) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(p.getValue() == null ? "" : URLEncoder.encode(p.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}

package com.fenlazo.market.presentation.model.entity;

/**
 * 城市, 按拼音排序, 首字母不是字母的(#)排在最后
 */
public class City implements Comparable<City> {

    private String name;
    /** 首字母 */
    private String firstLetter;
    private String pinYinName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getPinYinName() {
        return pinYinName;
    }

    public void setPinYinName(String pinYinName) {
        this.pinYinName = pinYinName;
    }

    @Override
    public int compareTo(City another) {
        if ("#".equals(firstLetter)) {
            return "#".equals(another.firstLetter) ? 0 : 1;
        }
        if ("#".equals(another.firstLetter)) {
            return -1;
        }
        return pinYinName.compareTo(another.pinYinName);
    }
}

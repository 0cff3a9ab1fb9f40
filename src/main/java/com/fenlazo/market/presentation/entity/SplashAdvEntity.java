/*
 * Holds one splash advertisement record in public fields, filled either directly or through the
 * 15-argument constructor. Times such as start_time, end_time and expiretime, and duration, are
 * kept as Strings, so callers parse them.
 */
package com.fenlazo.market.presentation.entity;

public class SplashAdvEntity extends BaseEntity {

    public int id;
    public String name;
    public int type;
    public int position_id;
    public String link;
    public String start_time;
    public String end_time;
    public String city_id;
    public String content;
    public String expiretime;
    public String message;
    /**
     * Not a constructor argument, so it stays null until it is assigned directly.
     */
    public String filePath;

    // 是否可跳转
    public String is_jump;

    public int bannertype;
    public String duration;
    public String fromId;

    public SplashAdvEntity() {
    }

    /**
     * The parameter order differs from the field order: is_jump is declared before bannertype but
     * comes last here. Several neighbouring Strings can be swapped without a compile error.
     */
    public SplashAdvEntity(int id, String name, int type, int position_id, String link, String start_time, String end_time, String city_id, String content, String expiretime, String message, int bannertype, String duration, String fromId, String is_jump) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.position_id = position_id;
        this.link = link;
        this.start_time = start_time;
        this.end_time = end_time;
        this.city_id = city_id;
        this.content = content;
        this.expiretime = expiretime;
        this.message = message;
        this.bannertype = bannertype;
        this.duration = duration;
        this.fromId = fromId;
        this.is_jump = is_jump;
    }
}

/*
 * Describes one card entry: its name, images, level details, counts and time strings, plus a
 * nested list of cards. isSection and sectionTitle let the same class also serve as a section row.
 * Every accessor passes its value through unchanged. The boxed Integer fields can be null, while
 * the primitive isSection starts false.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class UserCardsEntity extends BaseEntity {

    /**
     * Under Java serialization, changing this number makes earlier serialized forms of the class
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String card_down;
    /**
     * card_group, get_type, level_type, sold_num, sort and total_num are boxed Integers that stay
     * null until set. Unboxing a null one, as in sold_num < total_num, throws
     * NullPointerException.
     */
    private Integer card_group;
    private String card_id;
    private String card_img;
    private String card_name;
    private String card_up;
    /**
     * cards stays null until setCards is called.
     */
    private List<CardsEntity> cards;
    /**
     * get_start and get_end are raw strings; no order between them is checked here.
     */
    private String get_end;
    private String get_start;
    private Integer get_type;
    private String gift_id;
    private String gift_img;
    private String id;
    /**
     * level1_prob and level2_prob are text; this class neither parses them nor checks any range.
     */
    private String level1_prob;
    private String level2_prob;
    private String level_name;
    private Integer level_type;
    private Integer sold_num;
    private Integer sort;
    private Integer total_num;

    /**
     * isSection() and setIsSection only wrap the public field below, so code that writes the field
     * directly bypasses the setter.
     */
    public boolean isSection() {
        return isSection;
    }

    public void setIsSection(boolean isSection) {
        this.isSection = isSection;
    }

    /**
     * Starts false, so every new instance is a normal row until setIsSection(true) is called.
     * Declaring the field after its accessors has no effect on this.
     */
    public boolean isSection = false;

    /**
     * Public and null until set. Nothing ties it to isSection, so a row can carry a title while
     * isSection is false.
     */
    public String sectionTitle;

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getCard_down() {
        return card_down;
    }

    public Integer getCard_group() {
        return card_group;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getCard_img() {
        return card_img;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getCard_up() {
        return card_up;
    }

    public List<CardsEntity> getCards() {
        return cards;
    }

    public String getGet_end() {
        return get_end;
    }

    public String getGet_start() {
        return get_start;
    }

    public Integer getGet_type() {
        return get_type;
    }

    public String getGift_id() {
        return gift_id;
    }

    public String getGift_img() {
        return gift_img;
    }

    public String getId() {
        return id;
    }

    public String getLevel1_prob() {
        return level1_prob;
    }

    public String getLevel2_prob() {
        return level2_prob;
    }

    public String getLevel_name() {
        return level_name;
    }

    public Integer getLevel_type() {
        return level_type;
    }

    public Integer getSold_num() {
        return sold_num;
    }

    public Integer getSort() {
        return sort;
    }

    public Integer getTotal_num() {
        return total_num;
    }

    public void setCard_down(String card_down) {
        this.card_down = card_down;
    }

    public void setCard_group(Integer card_group) {
        this.card_group = card_group;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setCard_img(String card_img) {
        this.card_img = card_img;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public void setCard_up(String card_up) {
        this.card_up = card_up;
    }

    public void setCards(List<CardsEntity> cards) {
        this.cards = cards;
    }

    public void setGet_end(String get_end) {
        this.get_end = get_end;
    }

    public void setGet_start(String get_start) {
        this.get_start = get_start;
    }

    public void setGet_type(Integer get_type) {
        this.get_type = get_type;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_img(String gift_img) {
        this.gift_img = gift_img;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel1_prob(String level1_prob) {
        this.level1_prob = level1_prob;
    }

    public void setLevel2_prob(String level2_prob) {
        this.level2_prob = level2_prob;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public void setLevel_type(Integer level_type) {
        this.level_type = level_type;
    }

    public void setSold_num(Integer sold_num) {
        this.sold_num = sold_num;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setTotal_num(Integer total_num) {
        this.total_num = total_num;
    }
}

/*
 * Holds six values with no behaviour: amount, level2, content and completion_time as text, and
 * level and tol as primitive ints.
 */
package com.fenlazo.market.presentation.entity;

public class CountEntity {

    private String amount;
    private String level2;
    /**
     * level is an int while level2 is a String, so the two can't be compared without converting
     * one; both int fields read 0 when never set.
     */
    private int level;
    private int tol;
    private String content;
    private String completion_time;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getLevel2() {
        return level2;
    }

    public void setLevel2(String level2) {
        this.level2 = level2;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getTol() {
        return tol;
    }

    public void setTol(int tol) {
        this.tol = tol;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCompletion_time() {
        return completion_time;
    }

    public void setCompletion_time(String completion_time) {
        this.completion_time = completion_time;
    }
}

package com.fenlazo.market.presentation.model.entity;

import com.fenlazo.market.appbase.db.orm.annotation.Column;
import com.fenlazo.market.appbase.db.orm.annotation.Id;
import com.fenlazo.market.appbase.db.orm.annotation.Table;

/**
 * 用户信息
 */
@Table(name = "User")
public class UserDto extends BaseDto {

    private static final long serialVersionUID = 1L;

    @Column(name = "userid")
    @Id
    private String userid;
    @Column(name = "phone")
    private String phone;
    @Column(name = "payment")
    private String payment;
    @Column(name = "token")
    private String token;
    @Column(name = "username")
    private String username;
    @Column(name = "developersid")
    private int developersid;
    @Column(name = "email")
    private String email;
    /** 积分(许鲜币) */
    @Column(name = "point")
    private int point;
    @Column(name = "sex")
    private int sex;
    @Column(name = "birthday")
    private String birthday;
    @Column(name = "occupation")
    private String occupation;
    @Column(name = "school")
    private String school;
    @Column(name = "interest")
    private String interest;
    @Column(name = "head_ico")
    private String head_ico;
    /** 已邀请人数 */
    @Column(name = "push_count")
    private int push_count;
    /** 邀请链接 */
    @Column(name = "push_link")
    private String push_link;

    public UserDto() {
    }

    public UserDto(String userid, String phone, String payment, String token, String username, int developersid, String email, int point, int sex, String birthday, String occupation, String school, String interest, String head_ico) {
        this.userid = userid;
        this.phone = phone;
        this.payment = payment;
        this.token = token;
        this.username = username;
        this.developersid = developersid;
        this.email = email;
        this.point = point;
        this.sex = sex;
        this.birthday = birthday;
        this.occupation = occupation;
        this.school = school;
        this.interest = interest;
        this.head_ico = head_ico;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getDevelopersid() {
        return developersid;
    }

    public void setDevelopersid(int developersid) {
        this.developersid = developersid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getHead_ico() {
        return head_ico;
    }

    public void setHead_ico(String head_ico) {
        this.head_ico = head_ico;
    }

    public int getPush_count() {
        return push_count;
    }

    public void setPush_count(int push_count) {
        this.push_count = push_count;
    }

    public String getPush_link() {
        return push_link;
    }

    public void setPush_link(String push_link) {
        this.push_link = push_link;
    }
}

/*
 * Holds a user record and five keyed entries as plain data: an outer object wraps one DataBean,
 * and the DataBean carries the profile fields plus the five nested entries. No method here
 * computes or checks anything. Each getter returns its field as stored, and each setter replaces
 * it, so whatever fills the object decides every value. The five nested types have the same field
 * layout but are distinct classes. Unset strings and nested beans read back as null, and unset
 * ints read back as zero.
 */
package com.fenlazo.market.presentation.entity;

/**
 * Only the data payload is declared here. Anything else comes from StatusAndPageEntity.
 */
public class PersonalCenterHead extends StatusAndPageEntity {

    /**
     * Null until setData is called. On an empty object, a chained read such as
     * getData().getUsername() throws a NullPointerException unless the caller checks for null
     * first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be created on its own with no reference to an enclosing PersonalCenterHead
     * instance.
     */
    public static class DataBean {
        /**
         * Identifier-like values such as user_type, userid and group_id are held as strings.
         * Comparing them needs equals or parsing; == compares references and would usually fail
         * even when the text matches.
         */
        private String user_type;
        private String userid;
        private String username;
        private String head_ico;
        public String balance;
        /**
         * point is text, while exp next to it is an int. An unset point reads null and an unset
         * exp reads 0, so the two need different empty checks.
         */
        private String point;
        private int exp;
        private String vipendtime;
        /**
         * A primitive int, so a value that was never set cannot be told apart from an explicit 0.
         */
        private int sex;
        private String group_id;
        private String order_status;
        private String phone;
        private String birthday;
        private String email;
        private String occupation;
        private String school;
        private String interest;
        private String group_name;
        /**
         * Held exactly as set; no method here checks its format or length.
         */
        private String pay_pwd;
        /**
         * payment and push_count are primitives and default to 0 when never set, the same as an
         * explicit zero.
         */
        private int payment;
        private int push_count;
        private String push_link;
        private String token;
        /**
         * Each of these five entries has its own type even though the field layouts match. A
         * method written against one of them will not accept the others, so shared handling has to
         * be overloaded or copied per type.
         */
        private XuxianbiNewBean xuxianbi_new;
        private VipendtimeNewBean vipendtime_new;
        private BalanceNewBean balance_new;
        private CouponNewBean coupon_new;
        private SettingNewBean setting_new;

        /**
         * Accessor names mirror the snake_case field names, so JavaBeans introspection maps
         * getUser_type to a property named user_type. Renaming either the field or the accessor
         * changes the name that any property-based binding sees.
         */
        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getHead_ico() {
            return head_ico;
        }

        public void setHead_ico(String head_ico) {
            this.head_ico = head_ico;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public int getExp() {
            return exp;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public String getVipendtime() {
            return vipendtime;
        }

        public void setVipendtime(String vipendtime) {
            this.vipendtime = vipendtime;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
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

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getPay_pwd() {
            return pay_pwd;
        }

        public void setPay_pwd(String pay_pwd) {
            this.pay_pwd = pay_pwd;
        }

        public int getPayment() {
            return payment;
        }

        public void setPayment(int payment) {
            this.payment = payment;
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

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Returns the stored reference, not a copy. Changes made through the returned bean show up
         * in this DataBean's entry.
         */
        public XuxianbiNewBean getXuxianbi_new() {
            return xuxianbi_new;
        }

        public void setXuxianbi_new(XuxianbiNewBean xuxianbi_new) {
            this.xuxianbi_new = xuxianbi_new;
        }

        public VipendtimeNewBean getVipendtime_new() {
            return vipendtime_new;
        }

        public void setVipendtime_new(VipendtimeNewBean vipendtime_new) {
            this.vipendtime_new = vipendtime_new;
        }

        public BalanceNewBean getBalance_new() {
            return balance_new;
        }

        public void setBalance_new(BalanceNewBean balance_new) {
            this.balance_new = balance_new;
        }

        public CouponNewBean getCoupon_new() {
            return coupon_new;
        }

        public void setCoupon_new(CouponNewBean coupon_new) {
            this.coupon_new = coupon_new;
        }

        public SettingNewBean getSetting_new() {
            return setting_new;
        }

        public void setSetting_new(SettingNewBean setting_new) {
            this.setting_new = setting_new;
        }

        /**
         * Entry type for xuxianbi_new. key, value, title, icon and forever are text, and only
         * new_type is numeric.
         */
        public static class XuxianbiNewBean {
            private String key;
            private String value;
            private String title;
            /**
             * A primitive, so an entry that never received a new_type reads 0.
             */
            private int new_type;
            private String icon;
            /**
             * forever is a string, not a boolean. Any test on it must compare text, and because it
             * may be null, the call should be written as a literal's equals(forever) or
             * null-checked first.
             */
            private String forever;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            /**
             * value is text even when it holds a number. For example, Double.parseDouble("12.50")
             * gives 12.5, while null or an empty string makes the parse throw.
             */
            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getNew_type() {
                return new_type;
            }

            public void setNew_type(int new_type) {
                this.new_type = new_type;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getForever() {
                return forever;
            }

            public void setForever(String forever) {
                this.forever = forever;
            }
        }

        /**
         * Same six fields as XuxianbiNewBean, kept as a separate type for vipendtime_new. Edits to
         * one layout are not reflected in the other.
         */
        public static class VipendtimeNewBean {
            private String key;
            private String value;
            private String title;
            private int new_type;
            private String icon;
            private String forever;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getNew_type() {
                return new_type;
            }

            public void setNew_type(int new_type) {
                this.new_type = new_type;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getForever() {
                return forever;
            }

            public void setForever(String forever) {
                this.forever = forever;
            }
        }

        /**
         * Same layout again, as the type for balance_new. It is separate from the DataBean's own
         * balance field, and nothing here keeps the two in step.
         */
        public static class BalanceNewBean {
            private String key;
            private String value;
            private String title;
            private int new_type;
            private String icon;
            private String forever;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getNew_type() {
                return new_type;
            }

            public void setNew_type(int new_type) {
                this.new_type = new_type;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getForever() {
                return forever;
            }

            public void setForever(String forever) {
                this.forever = forever;
            }
        }

        /**
         * Same layout, as the type for coupon_new. It has a value string, not a count, so its
         * numeric use needs parsing like the others.
         */
        public static class CouponNewBean {
            private String key;
            private String value;
            private String title;
            private int new_type;
            private String icon;
            private String forever;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getNew_type() {
                return new_type;
            }

            public void setNew_type(int new_type) {
                this.new_type = new_type;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getForever() {
                return forever;
            }

            public void setForever(String forever) {
                this.forever = forever;
            }
        }

        /**
         * Same layout, as the type for setting_new. Setting it to null is allowed and simply makes
         * getSetting_new return null.
         */
        public static class SettingNewBean {
            private String key;
            private String value;
            private String title;
            private int new_type;
            private String icon;
            private String forever;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getNew_type() {
                return new_type;
            }

            public void setNew_type(int new_type) {
                this.new_type = new_type;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getForever() {
                return forever;
            }

            public void setForever(String forever) {
                this.forever = forever;
            }
        }
    }
}

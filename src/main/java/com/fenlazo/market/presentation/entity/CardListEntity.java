/*
 * Holds a paged listing result in nested plain objects. The top level carries msg, ret, sub and a
 * DataEntity. DataEntity carries three independent lists (child entries, slideshow threads and
 * threaddb threads) plus totalpage. Every class is a mutable holder with private fields and one
 * getter and one setter per field. Nothing here parses, validates, copies or links values, so a
 * caller fills an instance through setters and reads it back through getters in any order. The two
 * thread classes look alike but differ in a few field types and members, and each declares its own
 * nested UserEntity.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * There is no constructor and no field initialiser, so a new instance has null data and msg and
 * zero ret and sub until the setters run.
 */
public class CardListEntity {

    /**
     * Reaching any list means walking getData() first, then the list getter; either step can yield
     * null, so both need a guard before iterating.
     */
    private DataEntity data;
    private String msg;
    /**
     * An int that defaults to 0, so a result whose ret was never set is indistinguishable here
     * from one that set it to 0.
     */
    private int ret;
    /**
     * Same default rule as ret: 0 both when unset and when set to 0.
     */
    private int sub;

    /**
     * Returns the held instance itself, so changes made through the returned object are seen by
     * later calls on this entity.
     */
    public DataEntity getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public int getSub() {
        return sub;
    }

    /**
     * Replaces the reference outright, and passing null clears it; the previous DataEntity is not
     * altered or reused.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }

    /**
     * Keeps three separate lists and a page count with no cross-checks, so list sizes and
     * totalpage can disagree without any error here.
     */
    public static class DataEntity {

        /**
         * Null until setChild is called; an empty list and a missing list are different states
         * that callers must handle separately.
         */
        private List<ChildEntity> child;

        /**
         * Element type is SlideShowThreadListEntity. It is not interchangeable with threaddb's
         * ThreadDbEntity, so the two lists cannot be merged into one typed list.
         */
        private List<SlideShowThreadListEntity> slideshowThreadList;

        private List<ThreadDbEntity> threaddb;
        /**
         * Defaults to 0. For example, totalpage 3 with an empty threaddb list is stored as given,
         * because nothing compares the two.
         */
        private int totalpage;

        /**
         * Returns the stored list itself, not a copy, so adding or removing through it changes
         * this entity's contents.
         */
        public List<ChildEntity> getChild() {
            return child;
        }

        public List<SlideShowThreadListEntity> getSlideshowThreadList() {
            return slideshowThreadList;
        }

        /**
         * Same live-reference behaviour as getChild: edits made through the returned list are seen
         * by every later reader.
         */
        public List<ThreadDbEntity> getThreaddb() {
            return threaddb;
        }

        /**
         * Read straight from the field, with no link to the size of any list in this object.
         */
        public int getTotalpage() {
            return totalpage;
        }

        /**
         * Keeps the caller's list without copying, so the caller's later edits to that list show
         * through getChild.
         */
        public void setChild(List<ChildEntity> child) {
            this.child = child;
        }

        /**
         * Stores the given reference as is; null is accepted and later reads return null.
         */
        public void setSlideshowThreadList(List<SlideShowThreadListEntity> slideshowThreadList) {
            this.slideshowThreadList = slideshowThreadList;
        }

        /**
         * Same no-copy rule as setChild; sharing one list between two DataEntity instances makes
         * edits through either one visible in both.
         */
        public void setThreaddb(List<ThreadDbEntity> threaddb) {
            this.threaddb = threaddb;
        }

        /**
         * Accepts any int, including negatives; no range is enforced.
         */
        public void setTotalpage(int totalpage) {
            this.totalpage = totalpage;
        }

        /**
         * Every field is a String with a matching getter and setter, and none is converted or
         * checked, so numeric or flag-like values must be parsed by the caller.
         */
        public static class ChildEntity {
            private String across;
            /**
             * The allow_* fields are text rather than booleans, so callers test them by string
             * comparison; a null field fails equals-based tests instead of counting as false.
             */
            private String allow_download;
            private String allow_post;
            private String allow_read;
            private String allow_reply;
            private String allow_upload;
            private String allow_visit;
            private String app_logo;
            private String created_ip;
            /**
             * Held as text. Any date or time parsing happens outside this class and must cope with
             * null.
             */
            private String created_time;
            private String created_userid;
            private String created_username;
            private String fid;
            private String fup;
            private String fupname;
            /**
             * hassub, isshow, isshowsub and issub are plain text. This class attaches no meaning
             * to their values and does not default them.
             */
            private String hassub;
            private String icon;
            private String isshow;
            private String isshowsub;
            private String issub;
            private String logo;
            private String manager;
            private String name;
            private String newtime;
            private String parentid;
            private String password;
            private String style;
            /**
             * A String here, while ThreadDbEntity declares type as an int, so code handling both
             * must convert between them.
             */
            private String type;
            private String uppermanager;
            /**
             * Text ordering differs from numeric ordering: sorted as strings, "10" comes before
             * "9", so numeric ordering needs Integer.parseInt first, which throws on null or
             * non-digit text.
             */
            private String vieworder;

            public String getAcross() {
                return across;
            }

            public String getAllow_download() {
                return allow_download;
            }

            public String getAllow_post() {
                return allow_post;
            }

            public String getAllow_read() {
                return allow_read;
            }

            public String getAllow_reply() {
                return allow_reply;
            }

            public String getAllow_upload() {
                return allow_upload;
            }

            public String getAllow_visit() {
                return allow_visit;
            }

            public String getApp_logo() {
                return app_logo;
            }

            public String getCreated_ip() {
                return created_ip;
            }

            public String getCreated_time() {
                return created_time;
            }

            public String getCreated_userid() {
                return created_userid;
            }

            public String getCreated_username() {
                return created_username;
            }

            /**
             * Returns the value exactly as stored, with no trimming or format check.
             */
            public String getFid() {
                return fid;
            }

            /**
             * Like fid, this is raw text that is never resolved against fupname or any other entry
             * here.
             */
            public String getFup() {
                return fup;
            }

            public String getFupname() {
                return fupname;
            }

            public String getHassub() {
                return hassub;
            }

            public String getIcon() {
                return icon;
            }

            public String getIsshow() {
                return isshow;
            }

            public String getIsshowsub() {
                return isshowsub;
            }

            public String getIssub() {
                return issub;
            }

            public String getLogo() {
                return logo;
            }

            public String getManager() {
                return manager;
            }

            public String getName() {
                return name;
            }

            public String getNewtime() {
                return newtime;
            }

            public String getParentid() {
                return parentid;
            }

            public String getPassword() {
                return password;
            }

            public String getStyle() {
                return style;
            }

            public String getType() {
                return type;
            }

            public String getUppermanager() {
                return uppermanager;
            }

            /**
             * Returns raw text. For example, comparing "2" and "11" with compareTo puts "11"
             * first, so parse both before comparing.
             */
            public String getVieworder() {
                return vieworder;
            }

            public void setAcross(String across) {
                this.across = across;
            }

            public void setAllow_download(String allow_download) {
                this.allow_download = allow_download;
            }

            public void setAllow_post(String allow_post) {
                this.allow_post = allow_post;
            }

            public void setAllow_read(String allow_read) {
                this.allow_read = allow_read;
            }

            public void setAllow_reply(String allow_reply) {
                this.allow_reply = allow_reply;
            }

            public void setAllow_upload(String allow_upload) {
                this.allow_upload = allow_upload;
            }

            public void setAllow_visit(String allow_visit) {
                this.allow_visit = allow_visit;
            }

            public void setApp_logo(String app_logo) {
                this.app_logo = app_logo;
            }

            public void setCreated_ip(String created_ip) {
                this.created_ip = created_ip;
            }

            public void setCreated_time(String created_time) {
                this.created_time = created_time;
            }

            public void setCreated_userid(String created_userid) {
                this.created_userid = created_userid;
            }

            public void setCreated_username(String created_username) {
                this.created_username = created_username;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public void setFup(String fup) {
                this.fup = fup;
            }

            public void setFupname(String fupname) {
                this.fupname = fupname;
            }

            public void setHassub(String hassub) {
                this.hassub = hassub;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setIsshow(String isshow) {
                this.isshow = isshow;
            }

            public void setIsshowsub(String isshowsub) {
                this.isshowsub = isshowsub;
            }

            public void setIssub(String issub) {
                this.issub = issub;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setManager(String manager) {
                this.manager = manager;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNewtime(String newtime) {
                this.newtime = newtime;
            }

            public void setParentid(String parentid) {
                this.parentid = parentid;
            }

            /**
             * Stores the given text exactly, with no transformation.
             */
            public void setPassword(String password) {
                this.password = password;
            }

            public void setStyle(String style) {
                this.style = style;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUppermanager(String uppermanager) {
                this.uppermanager = uppermanager;
            }

            public void setVieworder(String vieworder) {
                this.vieworder = vieworder;
            }
        }

        /**
         * Every scalar field is a String, and user and img are nested objects. Compared with
         * ThreadDbEntity, it keeps lastpost_time as a String, has no highlight_style or int type,
         * and its UserEntity carries head_ico.
         */
        public static class SlideShowThreadListEntity {
            private String content;
            private String created_ip;
            private String created_time;
            private String created_userid;
            private String created_username;
            private String digest;
            private String disabled;
            private String fid;
            private String highlight;
            /**
             * hits, replies and like_count are text, so combining them with + concatenates: "12" +
             * "3" gives "123", not 15; parse them first.
             */
            private String hits;
            private String icon;
            private String ifshield;
            private String ifupload;
            private String inspect;
            private String ischeck;
            /**
             * Text here but long in ThreadDbEntity. Copying between the two needs Long.parseLong,
             * which throws NumberFormatException for null, empty or non-numeric text.
             */
            private String lastpost_time;
            private String lastpost_userid;
            private String lastpost_username;
            private String like_count;
            private String modified_ip;
            private String modified_time;
            private String modified_userid;
            private String modified_username;
            private String overtime;
            private String replies;
            private String reply_notice;
            private String reply_topped;
            private String special;
            private String special_sort;
            private String subject;
            private String thread_status;
            private String tid;
            private String topic_type;
            private String topped;
            private String tpcstatus;
            /**
             * Null until setUser is called, so reading the author's name needs a null check on
             * getUser() first.
             */
            private UserEntity user;
            /**
             * A list of lists of strings with no fixed inner length. For example,
             * img.get(0).get(0) throws IndexOutOfBoundsException when either list is empty, and a
             * NullPointerException when img was never set.
             */
            private List<List<String>> img;

            public String getContent() {
                return content;
            }

            public String getCreated_ip() {
                return created_ip;
            }

            public String getCreated_time() {
                return created_time;
            }

            public String getCreated_userid() {
                return created_userid;
            }

            public String getCreated_username() {
                return created_username;
            }

            public String getDigest() {
                return digest;
            }

            public String getDisabled() {
                return disabled;
            }

            public String getFid() {
                return fid;
            }

            public String getHighlight() {
                return highlight;
            }

            /**
             * Returns the count as stored text; an absent value comes back as null, not "0".
             */
            public String getHits() {
                return hits;
            }

            public String getIcon() {
                return icon;
            }

            public String getIfshield() {
                return ifshield;
            }

            public String getIfupload() {
                return ifupload;
            }

            public String getInspect() {
                return inspect;
            }

            public String getIscheck() {
                return ischeck;
            }

            public String getLastpost_time() {
                return lastpost_time;
            }

            public String getLastpost_userid() {
                return lastpost_userid;
            }

            public String getLastpost_username() {
                return lastpost_username;
            }

            public String getLike_count() {
                return like_count;
            }

            public String getModified_ip() {
                return modified_ip;
            }

            public String getModified_time() {
                return modified_time;
            }

            public String getModified_userid() {
                return modified_userid;
            }

            public String getModified_username() {
                return modified_username;
            }

            public String getOvertime() {
                return overtime;
            }

            public String getReplies() {
                return replies;
            }

            public String getReply_notice() {
                return reply_notice;
            }

            public String getReply_topped() {
                return reply_topped;
            }

            public String getSpecial() {
                return special;
            }

            public String getSpecial_sort() {
                return special_sort;
            }

            public String getSubject() {
                return subject;
            }

            public String getThread_status() {
                return thread_status;
            }

            /**
             * Returned as stored; nothing here checks it for uniqueness across the list.
             */
            public String getTid() {
                return tid;
            }

            public String getTopic_type() {
                return topic_type;
            }

            public String getTopped() {
                return topped;
            }

            public String getTpcstatus() {
                return tpcstatus;
            }

            /**
             * Returns the held UserEntity itself, so edits to it change this thread's user.
             */
            public UserEntity getUser() {
                return user;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreated_ip(String created_ip) {
                this.created_ip = created_ip;
            }

            public void setCreated_time(String created_time) {
                this.created_time = created_time;
            }

            public void setCreated_userid(String created_userid) {
                this.created_userid = created_userid;
            }

            public void setCreated_username(String created_username) {
                this.created_username = created_username;
            }

            public void setDigest(String digest) {
                this.digest = digest;
            }

            public void setDisabled(String disabled) {
                this.disabled = disabled;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public void setHighlight(String highlight) {
                this.highlight = highlight;
            }

            public void setHits(String hits) {
                this.hits = hits;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setIfshield(String ifshield) {
                this.ifshield = ifshield;
            }

            public void setIfupload(String ifupload) {
                this.ifupload = ifupload;
            }

            public void setInspect(String inspect) {
                this.inspect = inspect;
            }

            public void setIscheck(String ischeck) {
                this.ischeck = ischeck;
            }

            public void setLastpost_time(String lastpost_time) {
                this.lastpost_time = lastpost_time;
            }

            public void setLastpost_userid(String lastpost_userid) {
                this.lastpost_userid = lastpost_userid;
            }

            public void setLastpost_username(String lastpost_username) {
                this.lastpost_username = lastpost_username;
            }

            public void setLike_count(String like_count) {
                this.like_count = like_count;
            }

            public void setModified_ip(String modified_ip) {
                this.modified_ip = modified_ip;
            }

            public void setModified_time(String modified_time) {
                this.modified_time = modified_time;
            }

            public void setModified_userid(String modified_userid) {
                this.modified_userid = modified_userid;
            }

            public void setModified_username(String modified_username) {
                this.modified_username = modified_username;
            }

            public void setOvertime(String overtime) {
                this.overtime = overtime;
            }

            public void setReplies(String replies) {
                this.replies = replies;
            }

            public void setReply_notice(String reply_notice) {
                this.reply_notice = reply_notice;
            }

            public void setReply_topped(String reply_topped) {
                this.reply_topped = reply_topped;
            }

            public void setSpecial(String special) {
                this.special = special;
            }

            public void setSpecial_sort(String special_sort) {
                this.special_sort = special_sort;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public void setThread_status(String thread_status) {
                this.thread_status = thread_status;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public void setTopic_type(String topic_type) {
                this.topic_type = topic_type;
            }

            public void setTopped(String topped) {
                this.topped = topped;
            }

            public void setTpcstatus(String tpcstatus) {
                this.tpcstatus = tpcstatus;
            }

            /**
             * Takes only this class's own nested UserEntity, not ThreadDbEntity.UserEntity, even
             * though the two share a simple name.
             */
            public void setUser(UserEntity user) {
                this.user = user;
            }

            /**
             * Returns the stored outer list itself, so changes to it or to its inner lists change
             * this entity.
             */
            public List<List<String>> getImg() {
                return img;
            }

            /**
             * Keeps the given nested list without copying at either level.
             */
            public void setImg(List<List<String>> img) {
                this.img = img;
            }

            /**
             * A separate type from ThreadDbEntity.UserEntity despite the same simple name, so code
             * using both must qualify them by their outer class.
             */
            public static class UserEntity {
                private String email;
                private String groupid;
                private String groups;
                /**
                 * Present only in this user type; ThreadDbEntity.UserEntity has no such field.
                 */
                private String head_ico;
                private String id;
                private String memberid;
                private String mobile;
                private String password;
                private String uid;
                private String username;

                public String getEmail() {
                    return email;
                }

                public String getGroupid() {
                    return groupid;
                }

                public String getGroups() {
                    return groups;
                }

                /**
                 * Returns null when unset, so callers showing this value need a fallback.
                 */
                public String getHead_ico() {
                    return head_ico;
                }

                public String getId() {
                    return id;
                }

                public String getMemberid() {
                    return memberid;
                }

                public String getMobile() {
                    return mobile;
                }

                public String getPassword() {
                    return password;
                }

                public String getUid() {
                    return uid;
                }

                public String getUsername() {
                    return username;
                }

                public void setEmail(String email) {
                    this.email = email;
                }

                public void setGroupid(String groupid) {
                    this.groupid = groupid;
                }

                public void setGroups(String groups) {
                    this.groups = groups;
                }

                public void setHead_ico(String head_ico) {
                    this.head_ico = head_ico;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setMemberid(String memberid) {
                    this.memberid = memberid;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                public void setPassword(String password) {
                    this.password = password;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public void setUsername(String username) {
                    this.username = username;
                }
            }
        }

        /**
         * Holds one row of the threaddb list. Most fields are Strings, but type is an int and
         * lastpost_time a long, and both default to zero when never set. Its user field uses its
         * own nested UserEntity, which has no head_ico.
         */
        public static class ThreadDbEntity {
            private String content;
            private String created_ip;
            private String created_time;
            private String created_userid;
            private String created_username;
            private String digest;
            private String disabled;
            private String fid;
            private String highlight;
            /**
             * Present only in this thread type; SlideShowThreadListEntity has no matching field.
             */
            private String highlight_style;
            /**
             * Text like the slideshow counts, so arithmetic on hits, replies or like_count needs
             * parsing first.
             */
            private String hits;
            private String icon;
            private String ifshield;
            private String ifupload;
            private String inspect;
            private String ischeck;
            private String lastpost_userid;
            private String lastpost_username;
            private String like_count;
            private String modified_ip;
            private String modified_time;
            private String modified_userid;
            private String modified_username;
            private String overtime;
            private String replies;
            private String reply_notice;
            private String reply_topped;
            private String special;
            private String special_sort;
            private String subject;
            private String thread_status;
            private String tid;
            private String topic_type;
            private String topped;
            private String tpcstatus;
            private UserEntity user;
            /**
             * Same shape and indexing risks as the slideshow img field: an outer list of inner
             * string lists with no fixed sizes.
             */
            private List<List<String>> img;

            public String getContent() {
                return content;
            }

            public String getCreated_ip() {
                return created_ip;
            }

            public String getCreated_time() {
                return created_time;
            }

            public String getCreated_userid() {
                return created_userid;
            }

            public String getCreated_username() {
                return created_username;
            }

            public String getDigest() {
                return digest;
            }

            public String getDisabled() {
                return disabled;
            }

            public String getFid() {
                return fid;
            }

            public String getHighlight() {
                return highlight;
            }

            public String getHighlight_style() {
                return highlight_style;
            }

            /**
             * Returns raw text; an absent count is null rather than "0".
             */
            public String getHits() {
                return hits;
            }

            public String getIcon() {
                return icon;
            }

            public String getIfshield() {
                return ifshield;
            }

            public String getIfupload() {
                return ifupload;
            }

            public String getInspect() {
                return inspect;
            }

            public String getIscheck() {
                return ischeck;
            }

            public String getLastpost_userid() {
                return lastpost_userid;
            }

            public String getLastpost_username() {
                return lastpost_username;
            }

            public String getLike_count() {
                return like_count;
            }

            public String getModified_ip() {
                return modified_ip;
            }

            public String getModified_time() {
                return modified_time;
            }

            public String getModified_userid() {
                return modified_userid;
            }

            public String getModified_username() {
                return modified_username;
            }

            public String getOvertime() {
                return overtime;
            }

            public String getReplies() {
                return replies;
            }

            public String getReply_notice() {
                return reply_notice;
            }

            public String getReply_topped() {
                return reply_topped;
            }

            public String getSpecial() {
                return special;
            }

            public String getSpecial_sort() {
                return special_sort;
            }

            public String getSubject() {
                return subject;
            }

            public String getThread_status() {
                return thread_status;
            }

            public String getTid() {
                return tid;
            }

            public String getTopic_type() {
                return topic_type;
            }

            public String getTopped() {
                return topped;
            }

            public String getTpcstatus() {
                return tpcstatus;
            }

            /**
             * Null until setUser is called; callers must guard before reading user fields.
             */
            public UserEntity getUser() {
                return user;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreated_ip(String created_ip) {
                this.created_ip = created_ip;
            }

            public void setCreated_time(String created_time) {
                this.created_time = created_time;
            }

            public void setCreated_userid(String created_userid) {
                this.created_userid = created_userid;
            }

            public void setCreated_username(String created_username) {
                this.created_username = created_username;
            }

            public void setDigest(String digest) {
                this.digest = digest;
            }

            public void setDisabled(String disabled) {
                this.disabled = disabled;
            }

            public void setFid(String fid) {
                this.fid = fid;
            }

            public void setHighlight(String highlight) {
                this.highlight = highlight;
            }

            public void setHighlight_style(String highlight_style) {
                this.highlight_style = highlight_style;
            }

            public void setHits(String hits) {
                this.hits = hits;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setIfshield(String ifshield) {
                this.ifshield = ifshield;
            }

            public void setIfupload(String ifupload) {
                this.ifupload = ifupload;
            }

            public void setInspect(String inspect) {
                this.inspect = inspect;
            }

            public void setIscheck(String ischeck) {
                this.ischeck = ischeck;
            }

            public void setLastpost_userid(String lastpost_userid) {
                this.lastpost_userid = lastpost_userid;
            }

            public void setLastpost_username(String lastpost_username) {
                this.lastpost_username = lastpost_username;
            }

            public void setLike_count(String like_count) {
                this.like_count = like_count;
            }

            public void setModified_ip(String modified_ip) {
                this.modified_ip = modified_ip;
            }

            public void setModified_time(String modified_time) {
                this.modified_time = modified_time;
            }

            public void setModified_userid(String modified_userid) {
                this.modified_userid = modified_userid;
            }

            public void setModified_username(String modified_username) {
                this.modified_username = modified_username;
            }

            public void setOvertime(String overtime) {
                this.overtime = overtime;
            }

            public void setReplies(String replies) {
                this.replies = replies;
            }

            public void setReply_notice(String reply_notice) {
                this.reply_notice = reply_notice;
            }

            public void setReply_topped(String reply_topped) {
                this.reply_topped = reply_topped;
            }

            public void setSpecial(String special) {
                this.special = special;
            }

            public void setSpecial_sort(String special_sort) {
                this.special_sort = special_sort;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public void setThread_status(String thread_status) {
                this.thread_status = thread_status;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public void setTopic_type(String topic_type) {
                this.topic_type = topic_type;
            }

            public void setTopped(String topped) {
                this.topped = topped;
            }

            public void setTpcstatus(String tpcstatus) {
                this.tpcstatus = tpcstatus;
            }

            /**
             * Accepts only ThreadDbEntity.UserEntity, not the slideshow user type.
             */
            public void setUser(UserEntity user) {
                this.user = user;
            }

            /**
             * Returns the live nested list, so edits through it persist in this entity.
             */
            public List<List<String>> getImg() {
                return img;
            }

            public void setImg(List<List<String>> img) {
                this.img = img;
            }

            /**
             * Declared after the accessors above, which makes no difference in Java. It is an int
             * defaulting to 0, unlike the String type in ChildEntity.
             */
            private int type;

            /**
             * Returns 0 both when unset and when set to 0.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * A long rather than text, so it defaults to 0L and can be compared numerically
             * without parsing.
             */
            private long lastpost_time;

            /**
             * Yields 0 when never set, which callers cannot tell apart from a stored 0.
             */
            public long getLastpost_time() {
                return lastpost_time;
            }

            /**
             * Any long is accepted, with no range or sign check.
             */
            public void setLastpost_time(long lastpost_time) {
                this.lastpost_time = lastpost_time;
            }

            /**
             * Holds the same fields as the slideshow UserEntity except head_ico; values can only
             * move between the two types field by field.
             */
            public static class UserEntity {
                private String email;
                private String groupid;
                private String groups;
                private String id;
                private String memberid;
                private String mobile;
                private String password;
                private String uid;
                private String username;

                public String getEmail() {
                    return email;
                }

                public String getGroupid() {
                    return groupid;
                }

                public String getGroups() {
                    return groups;
                }

                public String getId() {
                    return id;
                }

                public String getMemberid() {
                    return memberid;
                }

                public String getMobile() {
                    return mobile;
                }

                /**
                 * Returns the stored text unchanged.
                 */
                public String getPassword() {
                    return password;
                }

                public String getUid() {
                    return uid;
                }

                public String getUsername() {
                    return username;
                }

                public void setEmail(String email) {
                    this.email = email;
                }

                public void setGroupid(String groupid) {
                    this.groupid = groupid;
                }

                public void setGroups(String groups) {
                    this.groups = groups;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setMemberid(String memberid) {
                    this.memberid = memberid;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                public void setPassword(String password) {
                    this.password = password;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public void setUsername(String username) {
                    this.username = username;
                }
            }
        }
    }
}

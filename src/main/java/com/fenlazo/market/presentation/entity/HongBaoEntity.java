/*
 * Holds a flat set of image strings, texts, a link, a start time and a nested PushInfo, all passed
 * straight through getters and setters without checks. PushInfo groups strings under the
 * capitalized names Message, QQ, Timeline and Weibo, together with push title, intro and
 * background image values.
 */
package com.fenlazo.market.presentation.entity;

/**
 * 红包
 */
public class HongBaoEntity extends BaseEntity{
	/**
	 * Fixed version identifier used by Java serialization; changing it makes previously serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String back_img;
    /**
     * Spelled endtimeprivate as one word in the field and both accessors; it is an ordinary String
     * like starttime.
     */
    private String endtimeprivate;
    private String get_img;
    private String have_img;
    private String id;
    private String intro;
    private String push_img;
    /**
     * Null until setPush_info is called; readers must check before reaching into it.
     */
    private PushInfo push_info;
    private String pushlink;
    private String seccess_img;
    private String share_txt;
    private String starttime;
    private String title;
    public String getBack_img() {
        return back_img;
    }

    public String getEndtimeprivate() {
        return endtimeprivate;
    }

    public String getGet_img() {
        return get_img;
    }

    public String getHave_img() {
        return have_img;
    }

    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getPush_img() {
        return push_img;
    }

    public PushInfo getPush_info() {
        return push_info;
    }

    public String getPushlink() {
        return pushlink;
    }

    public String getSeccess_img() {
        return seccess_img;
    }

    public String getShare_txt() {
        return share_txt;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getTitle() {
        return title;
    }
    
    public void setBack_img(String back_img) {
        this.back_img = back_img;
    }

    public void setEndtimeprivate(String endtimeprivate) {
        this.endtimeprivate = endtimeprivate;
    }

    public void setGet_img(String get_img) {
        this.get_img = get_img;
    }

    public void setHave_img(String have_img) {
        this.have_img = have_img;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setPush_img(String push_img) {
        this.push_img = push_img;
    }

    public void setPush_info(PushInfo push_info) {
        this.push_info = push_info;
    }

    public void setPushlink(String pushlink) {
        this.pushlink = pushlink;
    }

    public void setSeccess_img(String seccess_img) {
        this.seccess_img = seccess_img;
    }

    public void setShare_txt(String share_txt) {
        this.share_txt = share_txt;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * Not static-only data: every field is a String, and the four capitalized ones are returned by
     * getMessage, getQQ, getTimeline and getWeibo.
     */
    public static class PushInfo extends BaseEntity{

		private String Message;
        private String QQ;
        private String Timeline;
        private String Weibo;
        private String push_backimg;
        private String push_intro;
        private String push_title;
        public String getMessage() {
            return Message;
        }

        public String getPush_backimg() {
            return push_backimg;
        }

        public String getPush_intro() {
            return push_intro;
        }

        public String getPush_title() {
            return push_title;
        }

        public String getQQ() {
            return QQ;
        }

        public String getTimeline() {
            return Timeline;
        }

        public String getWeibo() {
            return Weibo;
        }

        /**
         * No this. is needed: Java is case-sensitive, so the parameter message does not hide the
         * field Message.
         */
        public void setMessage(String message) {
            Message = message;
        }

        public void setPush_backimg(String push_backimg) {
            this.push_backimg = push_backimg;
        }

        public void setPush_intro(String push_intro) {
            this.push_intro = push_intro;
        }

        public void setPush_title(String push_title) {
            this.push_title = push_title;
        }

        /**
         * The parameter qQ differs in case from the field QQ, so the plain assignment reaches the
         * field.
         */
        public void setQQ(String qQ) {
            QQ = qQ;
        }

        public void setTimeline(String timeline) {
            Timeline = timeline;
        }

        public void setWeibo(String weibo) {
            Weibo = weibo;
        }
        
    }
}

/*
 * Holds a response tree with two parts: a data part carrying a grid of content blocks, and a
 * status part carrying a numeric code and a message. Each block can carry several independent
 * lists alongside layout and timing strings: goods, sale entries, segments with their own nested
 * items, and text-with-image entries. Every method only reads or writes one field, so nothing is
 * validated, defaulted or copied. Unset object fields read as null and unset int fields read as 0.
 * Lists are stored and handed out by reference, so a caller that mutates a returned list changes
 * the entity itself.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

/**
 * data and status are set independently, so either may be null while the other is present; check
 * status before relying on data.
 */
public class TopShelfItemHeaderEntity {

    private DataBean data;
    private StatusBean status;

    public DataBean getData() {
        return data;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public static class DataBean {

        /**
         * The outer list holds groups and each inner list holds the blocks of one group, so a
         * block is reached as blocks.get(i).get(j). For example, with a first group of three
         * blocks and a second group of one, blocks.get(1).get(0) is the only block of the second
         * group. Both levels can be null or empty, and blocks stays null until setBlocks is
         * called.
         */
        private List<List<BlocksBean>> blocks;

        public List<List<BlocksBean>> getBlocks() {
            return blocks;
        }

        public void setBlocks(List<List<BlocksBean>> blocks) {
            this.blocks = blocks;
        }

        /**
         * One content block. This class does not enforce which of goodslist, sale_as, segment and
         * text_info is filled, so any of them may be null. It also attaches no meaning to
         * show_type or bannertype.
         */
        public static class BlocksBean {
            /**
             * a_position, city_id, fromId and sa_id are opaque strings here; this class never
             * reads, compares or parses them.
             */
            private String a_position;
            /**
             * Sizes are kept as text. Turning allheight, height or width into a number needs a
             * parse such as Integer.parseInt, which throws NumberFormatException on null or
             * non-numeric text, so guard before parsing.
             */
            private String allheight;
            /**
             * bannertype is an int here but a String in SegmentBean, SegdataBean and SaleAsBean,
             * so it is compared with == here and with equals there. It reads 0 until set.
             */
            private int bannertype;
            private String city_id;
            /**
             * starttime and endtime stay raw strings; they are never parsed or compared here, so
             * nothing checks that the start comes before the end.
             */
            private String endtime;
            private String fromId;
            /**
             * goodslist reuses the GoodsListEntity type instead of a bean nested in this class, so
             * its item shape is defined apart from this file.
             */
            private List<GoodsListEntity> goodslist;
            private String height;
            /**
             * id is an int and reads 0 when unset, so an id of 0 cannot be told apart from a
             * missing one. SegmentBean keeps its id as a String instead.
             */
            private int id;
            private String intro;
            private String message;
            private String sa_id;
            private List<SaleAsBean> sale_as;//活动专享数据
            private List<SegmentBean> segment;//金刚区数据
            private String show_type;
            /**
             * sort is text, so ordering blocks by it with String comparison puts "10" before "9";
             * parse it first to get numeric order.
             */
            private String sort;
            private String starttime;
            private List<TextInfoEntity> text_info;//文本组合图片数据
            private String width;

            public String getA_position() {
                return a_position;
            }

            public String getAllheight() {
                return allheight;
            }

            public int getBannertype() {
                return bannertype;
            }

            public String getCity_id() {
                return city_id;
            }

            public String getEndtime() {
                return endtime;
            }

            public String getFromId() {
                return fromId;
            }

            public List<GoodsListEntity> getGoodslist() {
                return goodslist;
            }

            public String getHeight() {
                return height;
            }

            public int getId() {
                return id;
            }

            public String getIntro() {
                return intro;
            }

            public String getMessage() {
                return message;
            }

            public String getSa_id() {
                return sa_id;
            }

            public List<SaleAsBean> getSale_as() {
                return sale_as;
            }

            public List<SegmentBean> getSegment() {
                return segment;
            }

            public String getShow_type() {
                return show_type;
            }

            public String getSort() {
                return sort;
            }

            public String getStarttime() {
                return starttime;
            }

            public List<TextInfoEntity> getText_info() {
                return text_info;
            }

            public String getWidth() {
                return width;
            }

            public void setA_position(String a_position) {
                this.a_position = a_position;
            }

            public void setAllheight(String allheight) {
                this.allheight = allheight;
            }

            public void setBannertype(int bannertype) {
                this.bannertype = bannertype;
            }

            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public void setFromId(String fromId) {
                this.fromId = fromId;
            }

            public void setGoodslist(List<GoodsListEntity> goodslist) {
                this.goodslist = goodslist;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public void setSa_id(String sa_id) {
                this.sa_id = sa_id;
            }

            public void setSale_as(List<SaleAsBean> sale_as) {
                this.sale_as = sale_as;
            }

            public void setSegment(List<SegmentBean> segment) {
                this.segment = segment;
            }

            public void setShow_type(String show_type) {
                this.show_type = show_type;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public void setText_info(List<TextInfoEntity> text_info) {
                this.text_info = text_info;
            }

            public void setWidth(String width) {
                this.width = width;
            }


            /**
             * One entry of the segment list. Every field here is a String, including id and
             * bannertype, which are int in BlocksBean.
             */
            public static class SegmentBean {

                private String bannertype;
                private String fromId;
                private String id;
                private String message;
                private String name;
                /**
                 * segdata adds a third list level. A full walk goes through blocks, then each
                 * inner list, then segment, then segdata, with a null check at each step.
                 */
                private List<SegdataBean> segdata;
                private String webid;

                public String getBannertype() {
                    return bannertype;
                }

                public String getFromId() {
                    return fromId;
                }

                public String getId() {
                    return id;
                }

                public String getMessage() {
                    return message;
                }

                public String getName() {
                    return name;
                }

                public List<SegdataBean> getSegdata() {
                    return segdata;
                }

                public String getWebid() {
                    return webid;
                }

                public void setBannertype(String bannertype) {
                    this.bannertype = bannertype;
                }

                public void setFromId(String fromId) {
                    this.fromId = fromId;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setMessage(String message) {
                    this.message = message;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setSegdata(List<SegdataBean> segdata) {
                    this.segdata = segdata;
                }

                public void setWebid(String webid) {
                    this.webid = webid;
                }

                /**
                 * Mixes private fields with public ones. fromId is public and has no getter or
                 * setter, so it can only be read and written directly. sale_price and sale_tipsimg
                 * are public and also have accessors, so the field and the accessor both touch the
                 * same value.
                 */
                public static class SegdataBean {

                    private String bannerimg;
                    private String bannertype;
                    private String endtime;
                    /**
                     * is_time is text rather than a boolean, so any check on it must compare
                     * strings; this class gives it no meaning.
                     */
                    private String is_time;
                    private String main_name;
                    private String message;
                    /**
                     * mode_id is an int here but a String in SaleAsBean, so code shared between
                     * the two beans needs a conversion.
                     */
                    private int mode_id;
                    /**
                     * Because this field has no accessor, renaming it affects every place that
                     * uses the field directly.
                     */
                    public String fromId;
                    public String sale_price;
                    public String sale_tipsimg;
                    private String starttime;

                    public String getBannerimg() {
                        return bannerimg;
                    }

                    public String getBannertype() {
                        return bannertype;
                    }

                    public String getEndtime() {
                        return endtime;
                    }

                    public String getIs_time() {
                        return is_time;
                    }

                    public String getMain_name() {
                        return main_name;
                    }

                    public String getMessage() {
                        return message;
                    }

                    public int getMode_id() {
                        return mode_id;
                    }

                    public String getSale_price() {
                        return sale_price;
                    }

                    public String getSale_tipsimg() {
                        return sale_tipsimg;
                    }

                    public String getStarttime() {
                        return starttime;
                    }

                    public void setBannerimg(String bannerimg) {
                        this.bannerimg = bannerimg;
                    }

                    public void setBannertype(String bannertype) {
                        this.bannertype = bannertype;
                    }

                    public void setEndtime(String endtime) {
                        this.endtime = endtime;
                    }

                    public void setIs_time(String is_time) {
                        this.is_time = is_time;
                    }

                    public void setMain_name(String main_name) {
                        this.main_name = main_name;
                    }

                    public void setMessage(String message) {
                        this.message = message;
                    }

                    public void setMode_id(int mode_id) {
                        this.mode_id = mode_id;
                    }

                    public void setSale_price(String sale_price) {
                        this.sale_price = sale_price;
                    }

                    public void setSale_tipsimg(String sale_tipsimg) {
                        this.sale_tipsimg = sale_tipsimg;
                    }

                    public void setStarttime(String starttime) {
                        this.starttime = starttime;
                    }
                }
            }

            /**
             * Shares most fields with SegdataBean, but adds sale_name and is_directlyadd and types
             * mode_id as a String. The two are separate classes, so a change to one does not carry
             * over to the other.
             */
            public static class SaleAsBean {

                private String bannerimg;
                private String bannertype;
                private String endtime;
                private String fromId;
                /**
                 * is_directlyadd is an int that reads 0 until set, so an unset value looks the
                 * same as an explicit 0.
                 */
                private int is_directlyadd;
                private String is_time;
                private String main_name;
                private String message;
                private String mode_id;
                private String sale_name;
                /**
                 * The price is text, so arithmetic needs a parse. For example, new
                 * BigDecimal(sale_price) throws NumberFormatException on non-numeric text and
                 * NullPointerException on null.
                 */
                private String sale_price;
                private String sale_tipsimg;
                private String starttime;

                public String getBannerimg() {
                    return bannerimg;
                }

                public String getBannertype() {
                    return bannertype;
                }

                public String getEndtime() {
                    return endtime;
                }

                public String getFromId() {
                    return fromId;
                }

                public int getIs_directlyadd() {
                    return is_directlyadd;
                }

                public String getIs_time() {
                    return is_time;
                }

                public String getMain_name() {
                    return main_name;
                }

                public String getMessage() {
                    return message;
                }

                public String getMode_id() {
                    return mode_id;
                }

                public String getSale_name() {
                    return sale_name;
                }

                public String getSale_price() {
                    return sale_price;
                }

                public String getSale_tipsimg() {
                    return sale_tipsimg;
                }

                public String getStarttime() {
                    return starttime;
                }

                public void setBannerimg(String bannerimg) {
                    this.bannerimg = bannerimg;
                }

                public void setBannertype(String bannertype) {
                    this.bannertype = bannertype;
                }

                public void setEndtime(String endtime) {
                    this.endtime = endtime;
                }

                public void setFromId(String fromId) {
                    this.fromId = fromId;
                }

                public void setIs_directlyadd(int is_directlyadd) {
                    this.is_directlyadd = is_directlyadd;
                }

                public void setIs_time(String is_time) {
                    this.is_time = is_time;
                }

                public void setMain_name(String main_name) {
                    this.main_name = main_name;
                }

                public void setMessage(String message) {
                    this.message = message;
                }

                public void setMode_id(String mode_id) {
                    this.mode_id = mode_id;
                }

                public void setSale_name(String sale_name) {
                    this.sale_name = sale_name;
                }

                public void setSale_price(String sale_price) {
                    this.sale_price = sale_price;
                }

                public void setSale_tipsimg(String sale_tipsimg) {
                    this.sale_tipsimg = sale_tipsimg;
                }

                public void setStarttime(String starttime) {
                    this.starttime = starttime;
                }
            }

            /**
             * One entry of text_info, carrying text, an image string and two colour strings. Its
             * bannertype is an int, as in BlocksBean and unlike SegmentBean.
             */
            public static class TextInfoEntity {

                private String b_color;
                private int bannertype;
                /**
                 * b_color and f_color are plain strings; nothing here checks their format before
                 * they are used.
                 */
                private String f_color;
                private String fromId;
                private String img;
                private String message;
                private String txt;
                private String type;

                public String getB_color() {
                    return b_color;
                }

                public int getBannertype() {
                    return bannertype;
                }

                public String getF_color() {
                    return f_color;
                }

                public String getFromId() {
                    return fromId;
                }

                public String getImg() {
                    return img;
                }

                public String getMessage() {
                    return message;
                }

                public String getTxt() {
                    return txt;
                }

                public String getType() {
                    return type;
                }

                public void setB_color(String b_color) {
                    this.b_color = b_color;
                }

                public void setBannertype(int bannertype) {
                    this.bannertype = bannertype;
                }

                public void setF_color(String f_color) {
                    this.f_color = f_color;
                }

                public void setFromId(String fromId) {
                    this.fromId = fromId;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public void setMessage(String message) {
                    this.message = message;
                }

                public void setTxt(String txt) {
                    this.txt = txt;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }
    }

    /**
     * code reads 0 until set, so a missing status code looks the same as a returned 0; message
     * stays null until set.
     */
    public static class StatusBean {

        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}

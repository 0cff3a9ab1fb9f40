/*
 * Models an app configuration response: a StatusEntity plus a DataEntity holding per-area image
 * settings, an int new_store, section entries and a list of search strings. ConfigImgEntity groups
 * one sub-entity per screen area, and several of them repeat one shape of img, name, clickimg,
 * sign_img and a nested news pair of key and forever. Most of the tree is reached through getters
 * and setters, but DataEntity, SectionInfoEntity and ConfigImgEntity.search expose public fields
 * that are read and written directly. Every reference starts null and every number or flag starts
 * at its default until something sets it.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class ConfigEntity {

    private StatusEntity status;
    /**
     * Nothing ties data to status, so an instance with status set and data still null is possible,
     * and readers of getData must handle null.
     */
    private DataEntity data;


    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Exposes its four members as public fields with no accessors, so callers assign and read
     * config_img, new_store, section_info and search directly.
     */
    public static class DataEntity {

        /**
         * Null until assigned, so a chained read such as data.config_img.getFirst() throws
         * NullPointerException on a fresh instance.
         */
        public ConfigImgEntity config_img;
        /**
         * Primitive int, so it reads 0 when never assigned and that can't be told apart from an
         * explicit 0.
         */
        public int new_store;
        /**
         * Stored exactly as assigned, so it may be null or shared with whoever built the list.
         */
        public List<SectionInfoEntity> section_info;
        /**
         * A list of plain strings, separate from ConfigImgEntity.search, which is a SearchEntity
         * holding one image.
         */
        public List<String> search;


        /**
         * Public fields only; nothing in this class validates or copies them.
         */
        public static class SectionInfoEntity {
            public String name;
            public String id;
            public String app_img;
            /**
             * Starts false on every new instance and changes only by direct assignment, since
             * neither it nor the other three fields has a getter or setter.
             */
            public boolean isChecked;

        }

        /**
         * Holds one sub-entity per screen area; all but search are private fields with accessor
         * pairs, while search is a public field with neither.
         */
        public static class ConfigImgEntity {

            private FirstEntity first;

            private CartEntity cart;
            private CenterEntity center;
            private MyEntity my;
            private GonggeEntity gongge;
            /**
             * Public and without accessors, so code reads config_img.search directly instead of
             * through a getter like the other nine members.
             */
            public SearchEntity search;
            private ScanCodeEntity scan_code;
            private LeftEntity left;
            /**
             * Inside ConfigImgEntity this simple name resolves to the nested ClassifyEntity
             * declared below, which shadows the top-level ClassifyEntity of the same package; code
             * here that wants the list type must use its fully qualified name.
             */
            private ClassifyEntity classify;
            private AllsendEntity allsend;

            /**
             * getFirst and the other accessors return the stored object itself, so changes made
             * through a returned object affect this configuration.
             */
            public FirstEntity getFirst() {
                return first;
            }

            public void setFirst(FirstEntity first) {
                this.first = first;
            }



            public CartEntity getCart() {
                return cart;
            }

            public void setCart(CartEntity cart) {
                this.cart = cart;
            }

            public CenterEntity getCenter() {
                return center;
            }

            public void setCenter(CenterEntity center) {
                this.center = center;
            }

            public MyEntity getMy() {
                return my;
            }

            public void setMy(MyEntity my) {
                this.my = my;
            }

            public GonggeEntity getGongge() {
                return gongge;
            }

            public void setGongge(GonggeEntity gongge) {
                this.gongge = gongge;
            }



            public ScanCodeEntity getScan_code() {
                return scan_code;
            }

            public void setScan_code(ScanCodeEntity scan_code) {
                this.scan_code = scan_code;
            }

            public LeftEntity getLeft() {
                return left;
            }

            public void setLeft(LeftEntity left) {
                this.left = left;
            }

            public ClassifyEntity getClassify() {
                return classify;
            }

            public void setClassify(ClassifyEntity classify) {
                this.classify = classify;
            }

            public AllsendEntity getAllsend() {
                return allsend;
            }

            public void setAllsend(AllsendEntity allsend) {
                this.allsend = allsend;
            }

            /**
             * Shape shared with CartEntity and MyEntity: img, name, a news pair, clickimg and
             * sign_img.
             */
            public static class FirstEntity {

                private String img;
                private String name;
                private NewsEntity news;
                private String clickimg;
                private String sign_img;

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public NewsEntity getNews() {
                    return news;
                }

                public void setNews(NewsEntity news) {
                    this.news = news;
                }

                public String getClickimg() {
                    return clickimg;
                }

                public void setClickimg(String clickimg) {
                    this.clickimg = clickimg;
                }

                public String getSign_img() {
                    return sign_img;
                }

                public void setSign_img(String sign_img) {
                    this.sign_img = sign_img;
                }

                /**
                 * Private, so this type can be named only inside the top-level ConfigEntity; code
                 * elsewhere can call getNews but can't name the result's type or call getKey and
                 * getForever on it.
                 */
                private static class NewsEntity {

                    private String key;
                    private String forever;

                    public String getKey() {
                        return key;
                    }

                    public void setKey(String key) {
                        this.key = key;
                    }

                    public String getForever() {
                        return forever;
                    }

                    public void setForever(String forever) {
                        this.forever = forever;
                    }
                }
            }



            /**
             * Same fields as FirstEntity, but its NewsEntity is a separate class, so a news object
             * can't be moved from a FirstEntity into a CartEntity.
             */
            public static class CartEntity {

                private String img;
                private String name;
                private NewsEntity news;
                private String clickimg;
                private String sign_img;

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public NewsEntity getNews() {
                    return news;
                }

                public void setNews(NewsEntity news) {
                    this.news = news;
                }

                public String getClickimg() {
                    return clickimg;
                }

                public void setClickimg(String clickimg) {
                    this.clickimg = clickimg;
                }

                public String getSign_img() {
                    return sign_img;
                }

                public void setSign_img(String sign_img) {
                    this.sign_img = sign_img;
                }


                /**
                 * Another private NewsEntity with the same two fields as FirstEntity's, and
                 * limited in the same way outside ConfigEntity.
                 */
                private static class NewsEntity {

                    private String key;
                    private String forever;

                    public String getKey() {
                        return key;
                    }

                    public void setKey(String key) {
                        this.key = key;
                    }

                    public String getForever() {
                        return forever;
                    }

                    public void setForever(String forever) {
                        this.forever = forever;
                    }
                }
            }

            /**
             * Differs from the others in shape, with only img, bannertype and message and no name
             * or news pair.
             */
            public static class CenterEntity {

                private String img;
                private String bannertype;
                private String message;

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                /**
                 * bannertype is free text; nothing here limits it to a fixed set of values.
                 */
                public String getBannertype() {
                    return bannertype;
                }

                public void setBannertype(String bannertype) {
                    this.bannertype = bannertype;
                }

                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }
            }

            /**
             * Matches FirstEntity's fields, except that its NewsEntity is public, so code outside
             * ConfigEntity can name it and call its accessors.
             */
            public static class MyEntity {

                private String img;
                private String name;
                private NewsEntity news;
                private String clickimg;
                private String sign_img;

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public NewsEntity getNews() {
                    return news;
                }

                public void setNews(NewsEntity news) {
                    this.news = news;
                }

                public String getClickimg() {
                    return clickimg;
                }

                public void setClickimg(String clickimg) {
                    this.clickimg = clickimg;
                }

                public String getSign_img() {
                    return sign_img;
                }

                public void setSign_img(String sign_img) {
                    this.sign_img = sign_img;
                }

                /**
                 * Public static, so a MyEntity.NewsEntity can be created and read from any
                 * package, yet it is still a different type from the other four NewsEntity
                 * classes.
                 */
                public static  class NewsEntity {

                    private String key;
                    private String forever;

                    public String getKey() {
                        return key;
                    }

                    public void setKey(String key) {
                        this.key = key;
                    }

                    public String getForever() {
                        return forever;
                    }

                    public void setForever(String forever) {
                        this.forever = forever;
                    }
                }
            }

            /**
             * Carries img, message and clickimg, without a name or news pair.
             */
            public static class GonggeEntity {

                private String img;
                private String message;
                private String clickimg;

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }

                public String getClickimg() {
                    return clickimg;
                }

                public void setClickimg(String clickimg) {
                    this.clickimg = clickimg;
                }
            }


            /**
             * Only an img; the containing ConfigImgEntity exposes it through a public field rather
             * than accessors.
             */
            public static class SearchEntity {

                private String img;


                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

            }

            /**
             * Like FirstEntity but without clickimg, and its news pair again uses a private
             * NewsEntity.
             */
            public static class ScanCodeEntity {

                private String img;
                private String name;
                private NewsEntity news;
                private String sign_img;

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public NewsEntity getNews() {
                    return news;
                }

                public void setNews(NewsEntity news) {
                    this.news = news;
                }

                public String getSign_img() {
                    return sign_img;
                }

                public void setSign_img(String sign_img) {
                    this.sign_img = sign_img;
                }

                /**
                 * Declares forever before key, the reverse of the other NewsEntity classes; field
                 * order doesn't change what the accessors return.
                 */
                private static class NewsEntity {

                    private String forever;
                    private String key;

                    public String getForever() {
                        return forever;
                    }

                    public void setForever(String forever) {
                        this.forever = forever;
                    }

                    public String getKey() {
                        return key;
                    }

                    public void setKey(String key) {
                        this.key = key;
                    }
                }
            }

            /**
             * Holds the two image strings tiimg and sendimg and nothing else.
             */
            public static class LeftEntity {

                private String tiimg;
                private String sendimg;

                public String getTiimg() {
                    return tiimg;
                }

                public void setTiimg(String tiimg) {
                    this.tiimg = tiimg;
                }

                public String getSendimg() {
                    return sendimg;
                }

                public void setSendimg(String sendimg) {
                    this.sendimg = sendimg;
                }
            }

            /**
             * Not the top-level ClassifyEntity of this package: this one holds a single img string
             * and no list or status.
             */
            public static class ClassifyEntity {

                private String img;


                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

            }

            /**
             * The FirstEntity shape plus a link string, with its own private NewsEntity.
             */
            public static class AllsendEntity {

                private String img;
                private String name;
                private NewsEntity news;
                private String clickimg;
                private String sign_img;
                private String link;

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public NewsEntity getNews() {
                    return news;
                }

                public void setNews(NewsEntity news) {
                    this.news = news;
                }

                public String getClickimg() {
                    return clickimg;
                }

                public void setClickimg(String clickimg) {
                    this.clickimg = clickimg;
                }

                public String getSign_img() {
                    return sign_img;
                }

                public void setSign_img(String sign_img) {
                    this.sign_img = sign_img;
                }

                /**
                 * Returns link as stored; no format is checked on set or get.
                 */
                public String getLink() {
                    return link;
                }

                public void setLink(String link) {
                    this.link = link;
                }

                /**
                 * Private like the First, Cart and ScanCode versions, so outside ConfigEntity the
                 * result of getNews can't be used through its own type.
                 */
                private static class NewsEntity {

                    private String key;
                    private String forever;

                    public String getKey() {
                        return key;
                    }

                    public void setKey(String key) {
                        this.key = key;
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
    }
}

/*
 * Models a paged index result: a list of GoodsEntity sections, a PageEntity and a StatusEntity.
 * Each section groups a list of GoodsListEntity items under a title, with a viewlimit and an
 * isLimit flag. All values are stored and returned as given.
 */
package com.fenlazo.market.presentation.entity;

import java.util.List;

public class IndexEntity {
    private List<GoodsEntity> data;
    private PageEntity page;
    private StatusEntity status;

    public List<GoodsEntity> getData() {
        return data;
    }

    public PageEntity getPage() {
        return page;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setData(List<GoodsEntity> data) {
        this.data = data;
    }

    public void setPage(PageEntity page) {
        this.page = page;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    /**
     * Section-level viewlimit and isLimit are separate from the same-named public fields on each
     * GoodsListEntity, so setting one does not change the other.
     */
    public static class GoodsEntity {
        private List<GoodsListEntity> goods;
        private String title;
        private int viewlimit;
        /**
         * Private here, unlike the public isLimit on GoodsListEntity; it reads false until
         * setIsLimit is called.
         */
        private boolean isLimit = false;

        public List<GoodsListEntity> getGoods() {
            return goods;
        }

        public String getTitle() {
            return title;
        }

        public int getViewlimit() {
            return viewlimit;
        }

        public boolean isLimit() {
            return isLimit;
        }

        public void setGoods(List<GoodsListEntity> goods) {
            this.goods = goods;
        }

        /**
         * Pairs with isLimit() rather than with a setLimit method, matching the accessor names
         * used on GoodsListEntity.
         */
        public void setIsLimit(boolean isLimit) {
            this.isLimit = isLimit;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setViewlimit(int viewlimit) {
            this.viewlimit = viewlimit;
        }

    }
}

package com.fenlazo.market.presentation.helper;

import com.fenlazo.market.presentation.entity.AllFragmentGroupDetailEntity;
import com.fenlazo.market.presentation.entity.AllFreightTab;
import com.fenlazo.market.presentation.entity.AllFreighGoodsEntity;
import com.fenlazo.market.presentation.entity.AllGoodsEntity;
import com.fenlazo.market.presentation.entity.AllSendCart;
import com.fenlazo.market.presentation.entity.AllShoppingCartGoodsEntity;
import com.fenlazo.market.presentation.entity.ConfigEntity;
import com.fenlazo.market.presentation.entity.GoodsListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全国送商品数据之间的转换
 */
public class CartGoodsConverter {

    /**
     * 全国送商品详情 -> 商品(加入购物车、分享)
     */
    public static GoodsListEntity convert(AllGoodsEntity.DataBean goods) {
        GoodsListEntity entity = new GoodsListEntity();
        entity.setId(toInteger(goods.getId()));
        entity.setTitle(goods.getName());
        entity.setPrice(goods.getPrice());
        entity.setIcon(goods.getIcon());
        entity.setMarket_price(goods.getMarket_price());
        entity.setReal_name(goods.getReal_name());
        entity.setUnit(goods.getUnit());
        entity.setNewimg(goods.getNewimg());
        entity.setMain_name(goods.getMain_name());
        return entity;
    }

    /**
     * 全国送货架商品 -> 商品
     */
    public static GoodsListEntity convert(AllFreighGoodsEntity.DataBeanX.DataBean goods) {
        GoodsListEntity entity = new GoodsListEntity();
        entity.setId(toInteger(goods.getId()));
        entity.setTitle(goods.getTitle());
        entity.setPrice(goods.getPrice());
        entity.setIcon(goods.getIcon());
        entity.setMarket_price(goods.getMarket_price());
        entity.setReal_name(goods.getReal_name());
        entity.setUnit(goods.getUnit());
        entity.setNewimg(goods.getNewimg());
        entity.setMain_name(goods.getMain_name());
        entity.setFromId(goods.getFromid());
        return entity;
    }

    /**
     * 拼团详情 -> 商品(分享)
     */
    public static GoodsListEntity convert(AllFragmentGroupDetailEntity.DataBean group) {
        GoodsListEntity entity = new GoodsListEntity();
        entity.setId(toInteger(group.getGoods_id()));
        entity.setTitle(group.getGoods_name());
        entity.setPrice(group.getSell_price());
        entity.setIcon(group.getShow_img());
        entity.setMarket_price(group.getMark_price());
        entity.setUnit(group.getUnit());
        return entity;
    }

    /**
     * 全国送栏目 -> 货架栏目
     */
    public static List<ConfigEntity.DataEntity.SectionInfoEntity> toSectionList(List<AllFreightTab.DataEntity> tabs) {
        List<ConfigEntity.DataEntity.SectionInfoEntity> sections = new ArrayList<>();
        for (AllFreightTab.DataEntity tab : tabs) {
            ConfigEntity.DataEntity.SectionInfoEntity section = new ConfigEntity.DataEntity.SectionInfoEntity();
            section.id = tab.getId();
            section.name = tab.getName();
            sections.add(section);
        }
        return sections;
    }

    /**
     * 购物车接口的一个分区 -> 购物车商品
     */
    public static List<AllShoppingCartGoodsEntity> toGoodsEntities(AllSendCart.DataBean.GoodssectionsBean section) {
        List<AllShoppingCartGoodsEntity> list = new ArrayList<>();
        if (section.getGoodslist() != null) {
            for (AllSendCart.DataBean.GoodssectionsBean.GoodslistBean goods : section.getGoodslist()) {
                list.add(toGoodsEntity(section, goods, null));
            }
        }
        return list;
    }

    /**
     * 购物车接口的一件商品 -> 本地购物车商品
     */
    public static AllShoppingCartGoodsEntity toGoodsEntity(AllSendCart.DataBean.GoodssectionsBean section,
                                                           AllSendCart.DataBean.GoodssectionsBean.GoodslistBean goods,
                                                           String userId) {
        AllShoppingCartGoodsEntity entity = new AllShoppingCartGoodsEntity();
        entity.setId(toInteger(goods.getGoodsid()));
        entity.setTitle(goods.getName());
        entity.setPrice(goods.getSell_price());
        entity.setIcon(goods.getImg());
        entity.setMarket_price(goods.getMarket_price());
        entity.setReal_name(goods.getReal_name());
        entity.setUnit(goods.getUnit());
        entity.setNewimg(goods.getNewimg());
        entity.setNewprice(goods.getNewprice());
        entity.setGoods_type(goods.getGoods_type());
        entity.setCategory_type(goods.getCategory_type());
        entity.setSoft_no(goods.getSoft_no());
        entity.setUp_time(goods.getUp_time());
        entity.setDown_time(goods.getDown_time());
        entity.setIs_del(goods.getIs_del());
        entity.setAmount(goods.getGoodsnum());
        entity.setCart_goods_nums(String.valueOf(goods.getGoodsnum()));
        entity.setUserid(userId);
        return entity;
    }

    /**
     * 购物车商品 -> 确认订单的商品列表(goodsid、goodsnum)
     */
    public static List<Map<String, String>> toCartGoodsList(List<AllShoppingCartGoodsEntity> goodsList) {
        List<Map<String, String>> list = new ArrayList<>();
        for (AllShoppingCartGoodsEntity goods : goodsList) {
            list.add(orderGoods(String.valueOf(goods.getId()), goods.getAmount()));
        }
        return list;
    }

    /**
     * 立即购买的商品 -> 确认订单的商品列表
     */
    public static List<Map<String, String>> toOrderGoodsList(AllGoodsEntity.DataBean goods) {
        List<Map<String, String>> list = new ArrayList<>();
        list.add(orderGoods(goods.getId(), 1));
        return list;
    }

    private static Map<String, String> orderGoods(String goodsId, int count) {
        Map<String, String> goods = new HashMap<>();
        goods.put("goodsid", goodsId);
        goods.put("goodsnum", String.valueOf(count));
        return goods;
    }

    private static Integer toInteger(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

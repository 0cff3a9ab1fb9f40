// Stand-in for the customer-service SDK's help-centre presenter, which asks the SDK's own service for the help
// centre: here the help centre is a small fixed set of documents in three categories, kept in the stand-in.
// loadItems: all documents; loadChildItems(id): the documents of category id; search: documents whose title or
// text has the keyword. Answers come on a worker thread (as the SDK's do), all in one page (next page -100).
package com.cyvelix.mvp.helpcenter.presenter;

import android.content.Context;

import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.mvp.helpcenter.view.HelpCenterView;
import com.cyvelix.mvp.presenter.HelpCenterPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HelpCenterPresenterImpl implements HelpCenterPresenter {

    /** category id (1 账户与登录, 2 订单与配送, 3 支付与退款) -> its documents */
    private static final Map<String, List<HelpCenterItem>> DOCUMENTS = new LinkedHashMap<>();

    static {
        DOCUMENTS.put("1", Arrays.asList(
                new HelpCenterItem("101", "如何注册账号", "在登录页点击注册,填写手机号并输入短信验证码即可。"),
                new HelpCenterItem("102", "忘记密码怎么办", "在登录页点击忘记密码,通过短信验证码重设密码。")));
        DOCUMENTS.put("2", Arrays.asList(
                new HelpCenterItem("201", "如何查看订单", "在我的-订单中可以查看全部订单及状态。"),
                new HelpCenterItem("202", "自提点提货", "凭提货码到所选自提点提货。")));
        DOCUMENTS.put("3", Arrays.asList(
                new HelpCenterItem("301", "支持哪些支付方式", "支持余额、微信支付、支付宝支付。"),
                new HelpCenterItem("302", "退款多久到账", "退款原路返回,一般1-3个工作日到账。")));
    }

    private final HelpCenterView view;

    public HelpCenterPresenterImpl(Context context, HelpCenterView view) {
        this.view = view;
    }

    /** The document with this id, or null. */
    public static HelpCenterItem findDocument(String id) {
        for (List<HelpCenterItem> documents : DOCUMENTS.values()) {
            for (HelpCenterItem document : documents) {
                if (document.getKey().equals(id)) {
                    return document;
                }
            }
        }
        return null;
    }

    private void answer(final List<HelpCenterItem> items) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                view.onLoadResult(0, "", -100, items);
            }
        }).start();
    }

    @Override
    public void loadItems(boolean isCached, String token, int page, int pageSize) {
        List<HelpCenterItem> all = new ArrayList<>();
        for (List<HelpCenterItem> documents : DOCUMENTS.values()) {
            all.addAll(documents);
        }
        answer(all);
    }

    @Override
    public void loadChildItems(boolean isCached, String token, String id, int page, int pageSize) {
        List<HelpCenterItem> documents = DOCUMENTS.get(id);
        answer(documents == null ? new ArrayList<HelpCenterItem>() : new ArrayList<>(documents));
    }

    @Override
    public void search(boolean isCached, String token, String keyword) {
        List<HelpCenterItem> found = new ArrayList<>();
        for (List<HelpCenterItem> documents : DOCUMENTS.values()) {
            for (HelpCenterItem document : documents) {
                if (document.getValue().contains(keyword) || document.getContent().contains(keyword)) {
                    found.add(document);
                }
            }
        }
        answer(found);
    }
}

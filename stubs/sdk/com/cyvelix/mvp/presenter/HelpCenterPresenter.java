// Stand-in for the customer-service SDK's help-centre presenter: categories, a category's documents, search.
package com.cyvelix.mvp.presenter;

public interface HelpCenterPresenter {
    void loadItems(boolean isCached, String token, int page, int pageSize);

    void loadChildItems(boolean isCached, String token, String id, int page, int pageSize);

    void search(boolean isCached, String token, String keyword);
}

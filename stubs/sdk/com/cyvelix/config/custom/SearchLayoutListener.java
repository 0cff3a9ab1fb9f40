// Stand-in for the customer-service SDK's callback of a custom search layout (created).
package com.cyvelix.config.custom;

public interface SearchLayoutListener {
    void onCreated();
}

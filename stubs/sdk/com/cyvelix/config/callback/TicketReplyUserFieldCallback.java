// Stand-in for the customer-service SDK's TicketReplyUserFieldCallback: a UI hook the app's UIConfig classes hold (nobody sets one here).
package com.cyvelix.config.callback;

public interface TicketReplyUserFieldCallback {
}

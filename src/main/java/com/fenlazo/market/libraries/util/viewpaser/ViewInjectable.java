/*
 * Contract for objects that can look up a view by id and supply a Context.
 */
package com.fenlazo.market.libraries.util.viewpaser;

import android.content.Context;
import android.view.View;

public interface ViewInjectable {

    View findView(int id);

    Context getContext();

}

package com.fenlazo.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenlazo.market.activity.MainActivity;
import com.fenlazo.market.fragment.MyOrderFragment;
import com.fenlazo.market.fragment.ThreeDimensionalItemFragment;
import com.fenlazo.market.fragment.goods.MainFragment2;
import com.fenlazo.market.fragment.personalcenter.PersonalCenterFragement2;
import com.jalvazo.customerview.flycotablayout.SlidingTabLayout;

import org.junit.Test;

/** The pages brought into the build last (nothing in the app opens them) open in the main screen. */
public class RestTest extends ShopTestCase {

    @Test
    public void alternativePagesOpenInTheMainScreen() throws Exception {
        logIn();
        MainActivity main = launch();
        MainFragment2 home = new MainFragment2();
        PersonalCenterFragement2 me = new PersonalCenterFragement2();
        ThreeDimensionalItemFragment banner = new ThreeDimensionalItemFragment();
        MyOrderFragment orders = new MyOrderFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.rl_tab_fragment_container, home)
                .add(R.id.rl_tab_fragment_container, me).add(R.id.rl_tab_fragment_container, banner)
                .add(R.id.rl_tab_fragment_container, orders).commitNow();

        // the home page's shelves become its tabs; the personal centre lists its modules and activities
        SlidingTabLayout tabs = (SlidingTabLayout) home.getView().findViewById(R.id.slding_goods_header_tab);
        waitFor(() -> tabs.getVisibility() == View.VISIBLE && tabs.getTabCount() == 3);
        assertEquals("进口水果", tabs.getTitleView(1).getText().toString());
        RecyclerView list = (RecyclerView) me.getView().findViewById(R.id.pzrv_person_center_new);
        waitFor(() -> list.getAdapter().getItemCount() == 9); // header, 5 modules, the activities' title, 2 activities
        assertEquals("全部订单", text(itemAt(list, 4), R.id.tv_item_personal_center_function_name));
        assertEquals("我的活动", text(itemAt(list, 6), R.id.tv_item_personal_center_sale_name));
        // the 3D banner page has no segment given: its views stay hidden
        assertEquals(View.GONE, banner.getView().findViewById(R.id.loopswitchview_three_dimensianl).getVisibility());
        assertTrue(orders.isAdded());
    }
}

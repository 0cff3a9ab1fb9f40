/*
 * Builds and fires explicit Intents, one static helper per screen, attaching that screen's input
 * before calling startActivity on the given Context. Input travels three ways: as top-level
 * extras, as Serializable objects in a Bundle stored under a second key, or, for the shop map,
 * merged straight into the extras. Nothing is stored between calls. Five helpers cast the Context
 * to Activity to ask for a result or set a transition, so they need an Activity caller, and three
 * add the NEW_TASK and CLEAR_TOP flags.
 */
package com.fenlazo.market.libraries.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.BuyPointActivity;
import com.fenlazo.market.activity.CityListActivity;
import com.fenlazo.market.activity.ClassifyActivity;
import com.fenlazo.market.activity.CommentActivity;
import com.fenlazo.market.activity.CouponRulesActivity;
import com.fenlazo.market.activity.DaFuWengActivity;
import com.fenlazo.market.activity.DetailsActivity;
import com.fenlazo.market.activity.ExchangeCardActivity;
import com.fenlazo.market.activity.FindActivity;
import com.fenlazo.market.activity.FirstCityActivity;
import com.fenlazo.market.activity.FirstStartActivity;
import com.fenlazo.market.activity.HelpActivity;
import com.fenlazo.market.activity.HelpDetailsActivity;
import com.fenlazo.market.activity.IndentDetailsActivity;
import com.fenlazo.market.activity.InitShopSiteActivity;
import com.fenlazo.market.activity.IntegralMallDetailsActivity;
import com.fenlazo.market.activity.InviteFriendsActivity;
import com.fenlazo.market.activity.LoginActivity;
import com.fenlazo.market.activity.LoveActivity;
import com.fenlazo.market.activity.MessageWebViewActivity;
import com.fenlazo.market.activity.MessagerActivity;
import com.fenlazo.market.activity.MessagerDetailsActivity;
import com.fenlazo.market.activity.MethodPaymentActivity;
import com.fenlazo.market.activity.MyPointsActivity;
import com.fenlazo.market.activity.OrderConfirmationActivity;
import com.fenlazo.market.activity.OverlayActivity;
import com.fenlazo.market.activity.PayResultsActivity;
import com.fenlazo.market.activity.PersonalInformationActivity;
import com.fenlazo.market.activity.RegisteredActivity;
import com.fenlazo.market.activity.RegisteredPhoneCodeActivity;
import com.fenlazo.market.activity.RulesActivity;
import com.fenlazo.market.activity.SchoolCityActivity;
import com.fenlazo.market.activity.ShopLocationActivity;
import com.fenlazo.market.activity.ShopSiteDetailsActivity;
import com.fenlazo.market.activity.ShoppingCartActivity;
import com.fenlazo.market.activity.SystemImageActivity;
import com.fenlazo.market.activity.UseCouponsActivity;
import com.fenlazo.market.activity.UserCardsActivity;
import com.fenlazo.market.activity.UserCardsDetailsActivity;
import com.fenlazo.market.activity.VerificationActivity;
import com.fenlazo.market.activity.WelcomeActivity;
import com.fenlazo.market.activity.count.CountViewpagerActivity;
import com.fenlazo.market.activity.option.ClassifyDetailsActivity;
import com.fenlazo.market.activity.tab.TabMainFragmentActivity;
import com.fenlazo.market.activity.tab.forums.activity.ForumListActivity;
import com.fenlazo.market.activity.tab.forums.activity.ForumListDetailsActivity;
import com.fenlazo.market.activity.tab.forums.activity.ForumListReleaseActivity;
import com.fenlazo.market.activity.tab.personalcenter.activity.AboutActivity;
import com.fenlazo.market.activity.tab.personalcenter.activity.MyCouponsActivity;
import com.fenlazo.market.activity.tab.personalcenter.activity.MyOrderActivity;
import com.fenlazo.market.activity.tab.personalcenter.activity.SetActivity;
import com.fenlazo.market.activity.tab.personalcenter.activity.FenlaZoMallActivity;
import com.fenlazo.market.presentation.model.entity.BaseDto;
import com.fenlazo.market.presentation.model.entity.BaseListDto;
import com.fenlazo.market.presentation.model.entity.CouponDto;
import com.fenlazo.market.presentation.model.entity.Forums;
import com.fenlazo.market.presentation.model.entity.IndentDto;
import com.fenlazo.market.presentation.model.entity.IntegralMallDto;
import com.fenlazo.market.presentation.model.entity.OrderConfirmation;
import com.fenlazo.market.presentation.model.entity.SerializableMap;
import com.fenlazo.market.presentation.model.entity.SplashDto;
import com.fenlazo.market.presentation.model.entity.UserCardsEntity;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.presenter.alipay.PayResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields and only static methods, so each call builds a fresh Intent and nothing
 * carries over between launches.
 */
public class ActivityUtil {
	
	/**
	 * 登录
	 */
	public static void startLoginActivity(Context context){
		// Like most helpers here it sets no flags, and Android will not start an activity from a
		// non-Activity Context without FLAG_ACTIVITY_NEW_TASK, so the context passed should be an
		// Activity.
		Intent in = new Intent(context, LoginActivity.class);
        context.startActivity(in);
	}
	
	/**
	 * 注册
	 */
	public static void startRegisterActivity(Context context){
		// Launches RegisteredPhoneCodeActivity with no extras, whereas startRegisterActivity_2
		// opens RegisteredActivity and carries the user name, phone and password.
		Intent in = new Intent(context, RegisteredPhoneCodeActivity.class);
        context.startActivity(in);
	}
	
	/**
	 * 注册
	 */
	public static void startRegisterActivity_2(Context context,String user_name,String phone,String password){
		Intent in = new Intent(context, RegisteredActivity.class);
		// The three strings are nested in a Bundle under REGISTERED_BUNDLE_KEY, so the receiver
		// must fetch that Bundle first and then read USER_NAME, PHONE and PASSWORD from it; asking
		// the Intent's own extras for those keys yields null.
		Bundle bundle = new Bundle();
		bundle.putString("USER_NAME", user_name);
		bundle.putString("PHONE", phone);
		bundle.putString("PASSWORD", password);
		in.putExtra("REGISTERED_BUNDLE_KEY", bundle);
        context.startActivity(in);
	}
	
	/**
	 * 信息修改
	 */
	public static void startPersonalInformationActivity(Context context,UserDto loginDto){
		Intent in = new Intent(context, PersonalInformationActivity.class);
		// The user object goes under data_indent_key inside a Bundle stored as data_bundle_key;
		// startOrderConfirmationActivity and startShopSiteDetailsActivity reuse this key pair with
		// other types, so each receiver must cast to the type its own sender puts there.
		Bundle bundle = new Bundle();
	    bundle.putSerializable("data_indent_key", loginDto);
	    in.putExtra("data_bundle_key", bundle);
        context.startActivity(in);
	}
	
	/**
	 * 免费搜索
	 */
	public static void startFindActivity(Context context){
		Intent in = new Intent(context, FindActivity.class);
        context.startActivity(in);
	}
	
	/**
	 *系统头像
	 */
	public static void startSystemImageActivity(Context context){
		// startActivityForResult exists only on Activity, so a non-Activity Context makes this
		// cast throw ClassCastException; the result returns to that Activity's onActivityResult
		// with request code 3.
		Intent in = new Intent(context, SystemImageActivity.class);
        ((Activity) context).startActivityForResult(in,3);
	}
	
	/**
	 *修改城市
	 */
	public static void startModifyDataCityActivity(Context context){
		// Same Activity cast as the system image helper; the caller tells this screen's result
		// apart in onActivityResult by request code 3024.
		Intent in = new Intent(context, SchoolCityActivity.class);
        ((Activity) context).startActivityForResult(in,3024);
	}
	
	/**
	 *修改爱好
	 */
	public static void startLoveActivity(Context context,String love){
		Intent in = new Intent(context, LoveActivity.class);
		// The current value is passed under the extra key love, and the result comes back with
		// request code 3025, so the calling Activity must test for that code.
		in.putExtra("love", love);
        ((Activity) context).startActivityForResult(in,3025);
	}
	
	public static void startMethodPaymentActivity(Context context){
		Intent in = new Intent(context, MethodPaymentActivity.class);
        context.startActivity(in);
	}
	
	public static void startTabMainActivity(Context context){
		Intent in = new Intent(context, TabMainFragmentActivity.class);
        context.startActivity(in);
	}
	
	public static void startFirstStartActivity(Context context){
		Intent in = new Intent(context, FirstStartActivity.class);
        // NEW_TASK lets this start even from a non-Activity Context, and CLEAR_TOP finishes every
        // activity above an existing FirstStartActivity in its task rather than stacking a second
        // copy on top.
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);
	}
	
	public static void startInitShopSiteActivity(Context context,Map<String, List<SplashDto>> map,String city_name){
		Intent in = new Intent(context, InitShopSiteActivity.class);
		// The declared type Map is not Serializable, so the map is wrapped in a SerializableMap,
		// which putSerializable accepts; the receiver has to take the map back out of that
		// wrapper.
		SerializableMap tmpmap = new SerializableMap();   
	    tmpmap.setMap(map);
	    Bundle bundle = new Bundle();
	    bundle.putSerializable("ShopMap", tmpmap);	    
	    // putExtras copies ShopMap straight into the Intent's extras instead of nesting the Bundle
	    // under a key as the other helpers do, so the receiver reads ShopMap and city_name from
	    // the same extras.
	    in.putExtras(bundle);
	    in.putExtra("city_name", city_name);
        context.startActivity(in);
	}
	
	public static void startDetailsActivity(Context context,BaseListDto dto,int count,int _id){
		Intent in = new Intent(context, DetailsActivity.class);
		Bundle bundle = new Bundle();
	    // The dto is nested under details_bundle_key and then details_intent_key, while the two
	    // ints are top-level extras; for example, count 2 and id 15 come back from getIntExtra on
	    // shop_count and shop_id as 2 and 15.
	    bundle.putSerializable("details_intent_key", dto);
	    in.putExtra("details_bundle_key", bundle);
	    in.putExtra("shop_count", count);
	    in.putExtra("shop_id", _id);
        context.startActivity(in);
	}
	
	public static void startUseCouponsActivity(Context context,String id,List<CouponDto> couponDtos){
		Intent in = new Intent(context, UseCouponsActivity.class);
	    in.putExtra("coupon_id", id);
	    // The cast compiles for any List but throws ClassCastException at run time unless the
	    // list's actual class implements Serializable, as ArrayList does.
	    in.putExtra("couponDtos", (Serializable)couponDtos);
        context.startActivity(in);
	}
	
	public static void startMyCouponsActivity(Context context){
		Intent in = new Intent(context, MyCouponsActivity.class);
        context.startActivity(in);
	}
	
	public static void startVerificationActivity(Context context){
		Intent in = new Intent(context, VerificationActivity.class);
        context.startActivity(in);
	}
	
	public static void startClassifyDetailsActivity(Context context, String title,String id){
		Intent in = new Intent(context, ClassifyDetailsActivity.class);
		// The title and category id travel as top-level String extras under action_title and
		// categoryid, not in a nested Bundle.
		in.putExtra("action_title", title);
	    in.putExtra("categoryid", id);
		context.startActivity(in);
	}
	
	public static void startMessagerDetailsActivity(Context context,BaseDto dto){
		Intent in = new Intent(context, MessagerDetailsActivity.class);
		Bundle bundle = new Bundle();
	    // The MESSAGER_SERIALZABLE and messager_bundle keys are shared with
	    // startHelpDetailsActivity, so both receivers read the BaseDto from the same nested
	    // location.
	    bundle.putSerializable("MESSAGER_SERIALZABLE", dto);
	    in.putExtra("messager_bundle", bundle);
        context.startActivity(in);
	}
	
	public static void startOverlayActivity(Context context,String title,String area,Double lat,Double lng){
		Intent in = new Intent(context, OverlayActivity.class);
		in.putExtra("TITLE", title);
		in.putExtra("AREA", area);
		// With Double arguments Java picks the Serializable overload of putExtra before it tries
		// unboxing, so a null lat or lng is stored as is instead of throwing NullPointerException.
		in.putExtra("LAT", lat);
		in.putExtra("LNG", lng);
		context.startActivity(in);
	}
	
	
	public static void startHelpDetailsActivity(Context context,BaseDto dto){
		Intent in = new Intent(context, HelpDetailsActivity.class);
		Bundle bundle = new Bundle();
	    bundle.putSerializable("MESSAGER_SERIALZABLE", dto);
	    in.putExtra("messager_bundle", bundle);
        context.startActivity(in);
	}
	
	public static void startCityListActivity(Context context,List<String> cityList){
		Intent in = new Intent(context, CityListActivity.class);
		// The same run-time rule as for the coupon list applies: the cast needs a Serializable
		// list class such as ArrayList, or it throws ClassCastException.
		in.putExtra("list", (Serializable)cityList);
		context.startActivity(in);
	}
	
	public static void startFirstCityActivity(Context context){
		Intent in = new Intent(context, FirstCityActivity.class);
		context.startActivity(in);
	}
	
	public static void startIndentDetailsActivity(Context context,UserDto userDto, IndentDto indentDto){
		Intent in = new Intent(context, IndentDetailsActivity.class);
		Bundle bundle = new Bundle();
	    // Both objects share one Bundle under indent_bundle_key, with the order under
	    // indent_intent_key and the user under indent_user_key.
	    bundle.putSerializable("indent_intent_key", indentDto);
	    bundle.putSerializable("indent_user_key", userDto);
	    in.putExtra("indent_bundle_key", bundle);
	    context.startActivity(in);
	}
	
	public static void startWelcomeActivity(Context context,int state){
		Intent in = new Intent(context, WelcomeActivity.class);
		// The int is a top-level extra named state, while startCountViewpagerActivity and
		// startRulesActivity pass their int under the name type.
		in.putExtra("state", state);
		context.startActivity(in);
	}
	
	public static void startCountViewpagerActivity(Context context,int type){
		Intent in = new Intent(context, CountViewpagerActivity.class);
		in.putExtra("type", type);
		context.startActivity(in);
	}
	
	public static void startMessageWebViewActivity(Context context,String root){
		Intent in = new Intent(context, MessageWebViewActivity.class);
		in.putExtra("root", root);
		context.startActivity(in);
	}
	
	public static void startEvaluationActivity(Context context,boolean isPush,String orderid){
		Intent in = new Intent(context, CommentActivity.class);
		in.putExtra("INDENT_ISPUSH", isPush);
	    in.putExtra("INDENT_ORDERID", orderid);
		// NEW_TASK lets this start from a non-Activity Context, and CLEAR_TOP finishes the
		// activities above an existing CommentActivity in the task; the boolean and the order id
		// go as top-level extras.
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);
	}
	
	public static void startRulesActivity(Context context,int type){
		Intent in = new Intent(context, RulesActivity.class);
		in.putExtra("type", type);
		context.startActivity(in);
	}
	
	public static void startPayResultsActivity(Context context,PayResult payResult){
		Intent in = new Intent(context, PayResultsActivity.class);
		in.putExtra("PayResults", payResult);
        context.startActivity(in);
	}
	
	public static void startOrderConfirmationActivity(Context context,OrderConfirmation orderConfirmation){
		Intent in = new Intent(context, OrderConfirmationActivity.class);
		Bundle bundle = new Bundle();
	    // Uses the same data_bundle_key and data_indent_key pair as
	    // startPersonalInformationActivity, here holding an OrderConfirmation that the receiver
	    // must cast back.
	    bundle.putSerializable("data_indent_key", orderConfirmation);
	    in.putExtra("data_bundle_key", bundle);
	    context.startActivity(in);
	}
	
	public static void startShopSiteDetailsActivity(Context context,SplashDto splashDto){
		Intent in = new Intent(context, ShopSiteDetailsActivity.class);
		Bundle bundle = new Bundle();
	    bundle.putSerializable("data_indent_key", splashDto);
	    in.putExtra("data_bundle_key", bundle);
	    context.startActivity(in);
	}
	
	public static void startShopLocationActivity(Context context){
		Intent in = new Intent(context, ShopLocationActivity.class);
		// overridePendingTransition must follow startActivity directly to apply to this launch,
		// and it needs the Activity cast, so a non-Activity Context throws ClassCastException only
		// after the screen has already been started.
		context.startActivity(in);
		((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	public static void startClassifyActivity(Context context){
		// Follows the same order as startShopLocationActivity: the screen is started first, then
		// the fade and hold animations are set on the calling Activity.
		Intent in = new Intent(context, ClassifyActivity.class);
		context.startActivity(in);
		((Activity) context).overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	public static void startIntegralMallDetailsActivity(Context context,IntegralMallDto integralMallDto){
		Intent in = new Intent(context, IntegralMallDetailsActivity.class);
		Bundle bundle = new Bundle();
	    // The indent_bundle_key and indent_intent_key pair is shared by six helpers with different
	    // payload types, so each receiver must cast to what its own sender stores.
	    bundle.putSerializable("indent_intent_key", integralMallDto);
	    in.putExtra("indent_bundle_key", bundle);
	    context.startActivity(in);
	}
	
	public static void startMyPointsActivity(Context context){
		Intent in = new Intent(context, MyPointsActivity.class);
		context.startActivity(in);
	}
	
	public static void startBuyPointActivity(Context context,IntegralMallDto integralMallDto){
		Intent in = new Intent(context, BuyPointActivity.class);
		Bundle bundle = new Bundle();
	    // Carries the same IntegralMallDto under the same keys as
	    // startIntegralMallDetailsActivity, but sends it to BuyPointActivity.
	    bundle.putSerializable("indent_intent_key", integralMallDto);
	    in.putExtra("indent_bundle_key", bundle);
	    context.startActivity(in);
	}
	
	public static void startDaFuWengActivity(Context context){
		Intent in = new Intent(context, DaFuWengActivity.class);
		context.startActivity(in);
	}
	
	public static void startUserCardsActivity(Context context){
		Intent in = new Intent(context, UserCardsActivity.class);
		// As in startFirstStartActivity, NEW_TASK allows a non-Activity caller and CLEAR_TOP
		// removes the activities above an existing UserCardsActivity in the task.
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	    context.startActivity(in);
	}
	
	public static void startCardsDetailsActivity(Context context,UserCardsEntity userCardsEntity){
		Intent in = new Intent(context, UserCardsDetailsActivity.class);
		Bundle bundle = new Bundle();
	    // Uses the same UserCardsEntity keys as startExchangeCardActivity, so either screen reads
	    // the card from indent_bundle_key and then indent_intent_key.
	    bundle.putSerializable("indent_intent_key", userCardsEntity);
	    in.putExtra("indent_bundle_key", bundle);
	    context.startActivity(in);
	}
	
	public static void startExchangeCardActivity(Context context,UserCardsEntity userCardsEntity){
		Intent in = new Intent(context, ExchangeCardActivity.class);
		Bundle bundle = new Bundle();
	    bundle.putSerializable("indent_intent_key", userCardsEntity);
	    in.putExtra("indent_bundle_key", bundle);
	    context.startActivity(in);
	}
	
	public static void startMyOrderActivity(Context context){
		Intent in = new Intent(context, MyOrderActivity.class);
		context.startActivity(in);
	}
	
	public static void startFenlaZoMallActivity(Context context){
		Intent in = new Intent(context, FenlaZoMallActivity.class);
		context.startActivity(in);
	}
	
	public static void startSetActivity(Context context){
		Intent in = new Intent(context, SetActivity.class);
		context.startActivity(in);
	}
	
	public static void startAboutActivity(Context context){
		Intent in = new Intent(context, AboutActivity.class);
		context.startActivity(in);
	}
	
	public static void startHelpActivity(Context context){
		Intent in = new Intent(context, HelpActivity.class);
		context.startActivity(in);
	}
	
	public static void startMessagerActivity(Context context){
		Intent in = new Intent(context, MessagerActivity.class);
		context.startActivity(in);
	}
	
	public static void startInviteFriendsActivity(Context context){
		Intent in = new Intent(context, InviteFriendsActivity.class);
		context.startActivity(in);
	}
	
	public static void startForumListActivity(Context context,Forums forums){
		Intent in = new Intent(context, ForumListActivity.class);
		Bundle bundle = new Bundle();
	    // The Forums object goes in the shared indent_bundle_key and indent_intent_key pair, like
	    // the order and card helpers.
	    bundle.putSerializable("indent_intent_key", forums);
	    in.putExtra("indent_bundle_key", bundle);
		context.startActivity(in);
	}
	
	public static void startForumListDetailsActivity(Context context,String tid){
		Intent in = new Intent(context, ForumListDetailsActivity.class);
		// Passes just the tid string, while startForumListReleaseActivity passes fid and name as
		// two top-level String extras.
		in.putExtra("tid", tid);
		context.startActivity(in);
	}
	
	public static void startForumListReleaseActivity(Context context,String fid,String name){
		Intent in = new Intent(context, ForumListReleaseActivity.class);
		in.putExtra("fid", fid);
		in.putExtra("name", name);
		context.startActivity(in);
	}
	
	public static void startShoppingCartActivity(Context context){
		Intent in = new Intent(context, ShoppingCartActivity.class);
		context.startActivity(in);
	}
	
	public static void startCouponRulesActivity(Context context){
		// Takes no data and adds no flags, so the NEW_TASK rule noted for startLoginActivity
		// applies here too.
		Intent in = new Intent(context, CouponRulesActivity.class);
		context.startActivity(in);
	}
	
}

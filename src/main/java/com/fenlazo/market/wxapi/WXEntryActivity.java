/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent pass the incoming intent to
 * IWXAPI.handleIntent, which calls back onReq for requests coming from WeChat or onResp for
 * results of requests the app sent. A get-message request forwards to the start screen. A
 * show-message request decodes the extInfo JSON of an app-extend message into a BaseListDto,
 * stores it on MyAppLication and opens DetailsActivity. A response notifies several monitors and
 * the event bus on success, then shows a toast and finishes. The activity also registers itself
 * with MyAppLication.
 */
package com.fenlazo.market.wxapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenlazo.market.R;
import com.jalvazo.customerview.bus.EventBus;
import com.fenlazo.market.activity.DetailsActivity;
import com.fenlazo.market.activity.FirstStartActivity;
import com.fenlazo.market.libraries.util.monitor.OrderMonitor;
import com.fenlazo.market.libraries.util.monitor.RefreshCardMonitor;
import com.fenlazo.market.libraries.util.monitor.ShareMonitor;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.model.entity.BaseListDto;

import java.util.Iterator;
import java.util.List;

/**
 * 主要功能：处理微信发送来的消息，然后给予用户响应
 *
 */
@SuppressWarnings("unused")
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	/**
	 * Created in onCreate; onNewIntent relies on it already existing.
	 */
	private IWXAPI api;
	private UserDb userDb;


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument is the SDK's checkSignature flag, here turned off.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID",false);
        api.handleIntent(getIntent(), this);
        MyAppLication.AddActivity(this);
    }
	
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Needed because goToGetMsg copies extras from getIntent(); without it the extras of the
		// first launch intent would be forwarded.
		setIntent(intent);
        api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
		// Only these two request types are handled; any other type is ignored and the activity
		// stays open.
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			goToGetMsg();		
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			goToShowMsg((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResp(BaseResp resp) {
		// Holds a string resource id, so Toast.makeText uses its int overload.
		int result = 0;
		
		switch (resp.errCode) {
		// Success sends true to the order and share monitors, false to the cart monitor, and posts
		// "share_success" under "share_key".
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			
			OrderMonitor.getInstance().IssuedMonitor(true);  //  订单更新.
			ShareMonitor.getInstance().IssuedMonitor(true);  //	执行分享
			RefreshCardMonitor.getInstance().IssuedMonitor(false);  //	购物车更新
			EventBus.getInstance().post("share_key", "share_success");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		
		// Every response, whatever its code, ends with a toast and finish().
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		
		finish();
	}
	
	private void goToGetMsg() {
		Intent intent = new Intent(this,FirstStartActivity.class);
		// Copies every extra of the current intent onto the intent for the start screen.
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}
	
	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
		WXMediaMessage wxMsg = showReq.message;		
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
		// If either JSON parse throws, the outer catch swallows it and no screen is opened.
		try {			
			// extInfo is parsed twice: fastjson fills the whole BaseListDto, and org.json reads
			// three fields by their exact keys. For {"id_":5,"store_Nums":20,"sold_Num":3}, b ends
			// up with id 5, store_nums 20 and sold_num 3.
			BaseListDto b = JSONObject.parseObject(obj.extInfo, BaseListDto.class);
			org.json.JSONObject jsonObject = new org.json.JSONObject(obj.extInfo);
			// All three getInt calls run before any setter, so if a key is missing or not an int,
			// b keeps exactly what fastjson produced. The catch still stores it and opens the
			// details screen.
			try {
				int id = jsonObject.getInt("id_");

				int store_Nums = jsonObject.getInt("store_Nums");

				 int sold_Num  = jsonObject.getInt("sold_Num");
				 b.setId(id);
				 b.setStore_nums(store_Nums);
				 b.setSold_num(sold_Num);
				 // The product reaches DetailsActivity through the application object, not through
				 // intent extras.
				 MyAppLication.getInstance().setBaseListDto(b);
				 Intent intent = new Intent(WXEntryActivity.this,DetailsActivity.class);
				 startActivity(intent);
				 finish();
			} catch (Exception e) {
				MyAppLication.getInstance().setBaseListDto(b);
				 Intent intent = new Intent(WXEntryActivity.this,DetailsActivity.class);
				 startActivity(intent);
				 finish();
			}
	 }
	 catch (Exception e) {
	}
	}
	
	 /**
	 *判断应用是否被打开
	 */
	public boolean isAction(){
		//判断Activity是否已经被打开.
		if(null!=MyAppLication.getInstance().mActivitys){
			Iterator<Activity> it = MyAppLication.getInstance().mActivitys.iterator();
			while(it.hasNext()){
				Activity activity = it.next();
				// Returns on the first element, so the result is true exactly when mActivitys is
				// non-empty.
				return true;
			}
		}
		return false;
	}
	
	 //启动详情页
	  private void RunApp(String packageName) {
			// Looks up the package's MAIN-action activities and takes the package name from the
			// first match. It then launches the DetailsActivity class in that package.
			try {
				PackageInfo pi = getPackageManager().getPackageInfo(packageName,0);
				Intent resolveIntent = new Intent(Intent.ACTION_MAIN,null);
				resolveIntent.setPackage(pi.packageName);
				List<ResolveInfo> apps = getPackageManager().queryIntentActivities(resolveIntent, 0);
				ResolveInfo ri = apps.iterator().next();
				if (ri != null) {
					String packageName1 = ri.activityInfo.packageName;
					String name = ri.activityInfo.name;
					Intent intent = new Intent();
					ComponentName cn = new ComponentName(packageName1,"com.fenlazo.market.activity.DetailsActivity");
					intent.setComponent(cn);
					// Starts the activity in its own task and resets that task if it is brought to
					// the front.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					startActivity(intent);
				}
			} catch (PackageManager.NameNotFoundException e) {
				// Thrown when the package is not installed; the stack trace is printed and nothing
				// is launched.
				e.printStackTrace();
				return;
			}
		}
}

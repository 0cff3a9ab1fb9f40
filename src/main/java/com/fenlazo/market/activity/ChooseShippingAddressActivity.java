package com.fenlazo.market.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenlazo.market.R;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.activity.base.BaseActivity;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.entity.AddressEntity;
import com.fenlazo.market.presentation.entity.GetAddressEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.monitor.AddressEventBus;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.view.adapter.AddressAdapter;

public class ChooseShippingAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView addressList;
	private int addressType = 0;
	private AddressAdapter addressAdapter;

	public void setDefaultAddress(int addressId) {
		String userId = PreferenceUtil.getString(
				getCurrentActivity(), "USER_ID", "0");
		AbRequestParams requestParams = RequestParamsBuilder.getInstance(getCurrentActivity()).getSetDefaultAddressParams(addressId, userId);
		AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(
				ApiUrls.SET_DEFAULT_ADDRESS, requestParams, StatusAndPageEntity.class,
				new IHttpResponseCallBack<StatusAndPageEntity>() {

					@Override
					public void StartToParse() {
						showLoading2(null);
					}

					@Override
					public void SucceedParseBean(StatusAndPageEntity bean) {
						handleSetDefaultResult(bean);
					}

					@Override
					public void FailedParseBean(String msg) {
						ToastUtil.show(getCurrentActivity(), "网络不给力,请重试");
						dismissLoading();
					}

					@Override
					public void EndToParse() {
					}

					public void handleSetDefaultResult(StatusAndPageEntity bean) {
						dismissLoading();
						if (bean == null || bean.getStatus() == null) {
							return;
						}

						boolean status = StatusChecker.checkStatus(getCurrentActivity(), true, false, bean.getStatus());
						if(status) {
							loadAddressList(111);
						}
					}
				});
	}

	public void deleteAddress(int addressId) {
		String userId = PreferenceUtil.getString(
				getCurrentActivity(), "USER_ID", "0");
		AbRequestParams requestParams = RequestParamsBuilder.getInstance(getCurrentActivity()).getDeleteAddressParams(addressId, userId);
		AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(
				ApiUrls.DELETE_ADDRESS, requestParams, StatusAndPageEntity.class,
				new IHttpResponseCallBack<StatusAndPageEntity>() {

					@Override
					public void StartToParse() {
						showLoading2(null);
					}

					@Override
					public void SucceedParseBean(StatusAndPageEntity bean) {
						handleDeleteResult(bean);
					}

					@Override
					public void FailedParseBean(String msg) {
						ToastUtil.show(getCurrentActivity(), "网络不给力,请重试");
						dismissLoading();
					}

					@Override
					public void EndToParse() {
					}

					public void handleDeleteResult(StatusAndPageEntity bean) {
						if (bean == null || bean.getStatus() == null) {
							return;
						}

						boolean status = StatusChecker.checkStatus(getCurrentActivity(), true, false, bean.getStatus());
						if(status) {
							loadAddressList(111);
                            ToastUtil.show(getCurrentActivity(),bean.getStatus().getMessage());
						}
					}
				});
	}

	public void loadAddressList(int state) {
		setState(state);
		String userId = PreferenceUtil.getString(
				getCurrentActivity(), "USER_ID", "0");                           //从缓存中取出来当前用户的ID
		String cityId = PreferenceUtil.getString(
				getCurrentActivity(), "city_id", "");
		AbRequestParams requestParams = RequestParamsBuilder.getInstance(getCurrentActivity()).getAddressListParams(userId,cityId);
		AbHttpUtil.getInstance(getCurrentActivity()).postAndParsedBean(
				ApiUrls.ADDRESS_LIST, requestParams, GetAddressEntity.class,
				new IHttpResponseCallBack<GetAddressEntity>() {

					@Override
					public void StartToParse() {
						showDefaultLoading();
					}

					@Override
					public void SucceedParseBean(GetAddressEntity bean) {
						handleAddressListResult(bean);
					}

					@Override
					public void FailedParseBean(String msg) {
						addressList.setVisibility(View.GONE);
						showNetworkError();
						getRetryButton().setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								loadAddressList(111);
							}
						});
					}

					@Override
					public void EndToParse() {
						dismissLoading();
					}

					public void handleAddressListResult(GetAddressEntity bean) {
						hideAllStates();
						addressList.setVisibility(View.VISIBLE);
						if (bean == null) {
							return;
						}
						if (bean.getStatus() != null) {
							if (bean.getStatus().getCode() == 1) {
								showNoData(bean.getStatus().getMessage());
								return;
							}
						}

						if (bean.getData() != null && !bean.getData().isEmpty()) {
							addressAdapter.setData(bean.getData());
						} else {
							addressAdapter.setData(null);
							showNoData("你目前还没有添加过地址");
						}
					}
				});
	}

	@Override
	protected void initParams() {
		setDefaultStatusBar();
		setCenterTitle("地址管理");
		setRightText("新增地址");
		getRightClickLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.startEditAddress(getCurrentActivity(),(AddressEntity)null);
			}
		});
	}

	@Override
	protected void initViews() {
		addressList = (ListView) findViewById(R.id.lv_choose_shipping_address);
		addressList.setVisibility(View.GONE);
	}

	@Override
	protected void initListeners() {
		addressList.setOnItemClickListener(this);

		// 监听器
		AddressEventBus.getInstance().register(new AddressEventBus.AddressEventListener() {
			@Override
			public void onAddressEvent(Monitor.AddressCartEnum addressState,
									   AddressEntity entity) {

                switch (addressState) {
				case DELETE_THE_ADDRESS:
					if (entity != null) {
						deleteAddress(entity.getId());
					}

				case QUERY_ALL_ADDRESSES:                  //查询所有地址
					loadAddressList(111);
					break;
				case SELECT_THE_DEFAULT_ADDRESS:                //设定默认地址
					if (entity != null) {
						setDefaultAddress(entity.getId());
					}
					break;
				default:
					break;
				}
			}
		}, ChooseShippingAddressActivity.class.getName());
	}

	@Override
	protected void initData() {
		addressType = getIntent().getExtras().getInt("type");
		addressAdapter = new AddressAdapter(getCurrentActivity(),
				addressType);
		addressList.setAdapter(addressAdapter);
		loadAddressList(111);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_shipping_address_layout );
		initParams();
		initViews();
		initListeners();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AddressEventBus.getInstance().unregister(ChooseShippingAddressActivity.class.getName());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AddressEntity entity = (AddressEntity) parent.getAdapter().getItem(position);
		if (entity == null) {
			return;
		}
		if (addressType == 0 || addressType == 2) {
			AddressEventBus.getInstance().post(Monitor.AddressCartEnum.SWITCH_ADDRESS, entity);        //收货地址
			getCurrentActivity().finish();
		}
	}
}

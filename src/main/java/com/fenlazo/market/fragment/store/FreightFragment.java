/*
 * Lists the logged-in user's shipping addresses and turns a tapped address into a store choice.
 * Loading, deleting and setting a default address are POST requests through AbHttpUtil. Their
 * callbacks refresh the list or drive the host's progress dialog, so the host activity must be a
 * ChooseStoreOrFreightActivity. A tap on an address chains three steps: a virtual-store lookup for
 * its city, then marking it as the default, then a store dialog that closes this screen and
 * CityListActivity on success. The same delete, default and reload operations can also be
 * triggered through AddressEventBus, which is registered and unregistered under this class's name.
 */
package com.fenlazo.market.fragment.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenlazo.market.R;
import com.fenlazo.market.activity.ChooseStoreOrFreightActivity;
import com.fenlazo.market.activity.CityListActivity;
import com.fenlazo.market.activity.base.BaseFragment;
import com.fenlazo.market.api.ApiUrls;
import com.fenlazo.market.api.RequestParamsBuilder;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.appbase.util.ToastUtil;
import com.fenlazo.market.appbase.util.ViewUtil;
import com.fenlazo.market.listener.EnterStoreListener;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.status.StatusChecker;
import com.fenlazo.market.presentation.dao.AddressDao;
import com.fenlazo.market.presentation.presenter.FreightPresenter;
import com.fenlazo.market.presentation.dao.ShoppingCartDao2;
import com.fenlazo.market.presentation.manager.UserManager;
import com.fenlazo.market.presentation.dialog.StoreDialogManager;
import com.fenlazo.market.presentation.entity.AddressEntity;
import com.fenlazo.market.presentation.entity.CityEntity;
import com.fenlazo.market.presentation.entity.GetAddressEntity;
import com.fenlazo.market.presentation.entity.StatusAndPageEntity;
import com.fenlazo.market.presentation.entity.StoreEntity;
import com.fenlazo.market.presentation.entity.VirtualStoreEntity;
import com.fenlazo.market.presentation.navigation.ActivityStack;
import com.fenlazo.market.presentation.navigation.Navigator;
import com.fenlazo.market.presentation.monitor.AddressEventBus;
import com.fenlazo.market.presentation.monitor.Monitor;
import com.fenlazo.market.presentation.view.adapter.AddressAdapter;

import java.util.List;

public class FreightFragment extends BaseFragment implements View.OnClickListener , AdapterView.OnItemClickListener {
	private ShoppingCartDao2 sessionManager;
	private UserManager userManager;
	private AddressDao addressManager;
	private ListView listView ;
	private FreightPresenter freightManager;
	private AddressAdapter addressAdapter;
	/**
	 * Last list received from the address request. onItemClick indexes into it, so it must stay in
	 * step with what the adapter is showing.
	 */
	private List<AddressEntity> addressList;
	
	@Override
	protected void initViews(View view) {
		// The footer layout is added as a header, so it sits above the addresses and takes list
		// position 0. Its own click listener routes taps to onClick rather than onItemClick.
		listView = (ListView) view.findViewById(R.id.lv_freight);
		View footerView =ViewUtil.inflate(R.layout.footerview_choose_shipping_address_layout);
		footerView.setOnClickListener(this);
		listView.addHeaderView(footerView);
	}

	@Override
	protected void initParams() {
		
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		// Events from other screens reuse the same methods as local taps. DELETE and SELECT need a
		// non-null entity, and only its id is used. SELECT passes a null store and address, so
		// StoreFreightCallback reloads the list instead of opening a store dialog.
		AddressEventBus.getInstance().register(new AddressEventBus.AddressEventListener() {
			@Override
			public void onAddressEvent(Monitor.AddressCartEnum eventType, AddressEntity addressEntity) {
				switch (eventType) {
				case QUERY_ALL_ADDRESSES:
					loadAddresses();
					break;
				case DELETE_THE_ADDRESS:
					if (addressEntity != null) {
						deleteAddress(addressEntity.getId());
					}
					break;
				case SELECT_THE_DEFAULT_ADDRESS:
					if (addressEntity != null) {
						selectDefaultAddress(addressEntity.getId(), null, null);
					}
					break;
				}
			}
		}, FreightFragment.class.getName());
	}
	
	@Override
	protected void initData() {
		// getArguments() must be non-null here, since getSerializable is called on it directly.
		Bundle arguments = getArguments();
		CityEntity.DataEntity.CityInfoEntity cityInfo = (com.fenlazo.market.presentation.entity.CityEntity.DataEntity.CityInfoEntity)
				arguments.getSerializable("cityInfo");
		freightManager = new FreightPresenter(getActivity());
		userManager = new UserManager(getActivity());
		sessionManager = new ShoppingCartDao2(getActivity());
		addressManager = new AddressDao(getActivity());
		addressAdapter = new AddressAdapter(getActivity(), 1);
		listView.setAdapter(addressAdapter);
		// Only logged-in users trigger a request. The list stays hidden until handleAddressList
		// makes it visible. For a guest the list shows just the header, whose click leads to
		// login.
		if (userManager.isLogin()) {
			listView.setVisibility(View.GONE);
			loadAddresses();
		}
	}
	
	/**
	 * A null address sends nothing. The address's city id and city name select the virtual store,
	 * and AddressSelectCallback keeps the address so the next step can mark it as the default.
	 */
	public void loadVirtualStores(AddressEntity address) {
		if (address != null) {
			AbRequestParams params = RequestParamsBuilder.getInstance(getActivity()).
					buildVirtualStoreParams(address.getCity_id(), address.getCity());
			AbHttpUtil.getInstance(getActivity()).postAndParsedBean(
					ApiUrls.VIRTUAL_STORES, params, VirtualStoreEntity.class, new AddressSelectCallback(address));
		}
	}
	
	public void deleteAddress(int addressId) {
		// USER_ID falls back to "0" when nothing is stored, so the request is still sent in that
		// case.
		String userId = PreferenceUtil.getString(getActivity() , "USER_ID" , "0") ;
		AbRequestParams params = RequestParamsBuilder.getInstance(getActivity()).buildDeleteAddressParams(addressId, userId);
		AbHttpUtil.getInstance(getActivity()).postAndParsedBean(
				ApiUrls.DELETE_ADDRESS, params, StatusAndPageEntity.class, new IHttpResponseCallBack() {
			
			@Override
			public void StartToParse() {
				// getActivity() is null once the fragment is detached, so every callback checks it
				// before touching the dialog. The cast means any other host activity would throw
				// here.
				ChooseStoreOrFreightActivity activity = (ChooseStoreOrFreightActivity) getActivity();
				if (activity != null) {
					activity.showProgressDialog(null);
				}
			}
			
			@Override
			public void SucceedParseBean(Object obj) {
				handleDeleteResult((StatusAndPageEntity) obj);
			}
			
			public void handleDeleteResult(StatusAndPageEntity result) {
				ChooseStoreOrFreightActivity activity = (ChooseStoreOrFreightActivity) getActivity();
				if (activity != null) {
					activity.dismissProgressDialog();
				}
				// The list is reloaded and the server's message shown only when a status exists
				// and StatusChecker accepts it. Otherwise the dialog is only dismissed.
				if (result != null && result.getStatus() != null) {
					if (StatusChecker.check(getActivity(), true, false, result.getStatus())) {
						loadAddresses();
						ToastUtil.show(MyAppLication.getInstance(), result.getStatus().getMessage());
					}
				}
			}
			
			@Override
			public void FailedParseBean(String error) {
				ToastUtil.show(MyAppLication.getInstance(), "网络不给力,请重试");
				ChooseStoreOrFreightActivity activity = (ChooseStoreOrFreightActivity) getActivity();
				if (activity != null) {
					activity.dismissProgressDialog();
				}
			}
			
			@Override
			public void EndToParse() {
				
			}
		});
	}
	
	public void loadAddresses() {
		String userId = PreferenceUtil.getString(getActivity() , "USER_ID" , "0") ;
		// city_id defaults to an empty string when no city has been stored.
		String city_id = PreferenceUtil.getString(getActivity() , "city_id" , "") ;
		AbRequestParams params = RequestParamsBuilder.getInstance(getActivity()).buildAddressListParams(userId, city_id);
		AbHttpUtil.getInstance(getActivity()).postAndParsedBean(
				ApiUrls.ADDRESS_LIST, params, GetAddressEntity.class, new IHttpResponseCallBack() {
			
			@Override
			public void StartToParse() {
				showLoading();
			}
			
			@Override
			public void SucceedParseBean(Object obj) {
				handleAddressList((GetAddressEntity) obj);
			}
			
			public void handleAddressList(GetAddressEntity result) {
				// The loading state is cleared first on every successful parse. A null result
				// leaves only the now-visible list with its previous contents.
				hideState();
				listView.setVisibility(View.VISIBLE);
				if (result != null) {
					if (result.getStatus() != null) {
						// Example: status code 1 shows the server's message as the empty state and
						// leaves the adapter untouched. Any other code, or no status at all, falls
						// through to reading the data.
						if (result.getStatus().getCode() == 1) {
							showNoData(result.getStatus().getMessage());
							return;
						}
					}
					addressList = result.getData();
					if (addressList != null && !addressList.isEmpty()) {
						addressAdapter.setData(addressList);
					} else {
						// Clearing the adapter keeps rows from an earlier load from staying under
						// the no-data message.
						addressAdapter.setData(null);
						showNoData("你目前还没有添加过地址");
					}
				}
			}
			
			@Override
			public void FailedParseBean(String error) {
				// On failure the list is hidden. The retry button reruns the whole request,
				// including a fresh read of USER_ID and city_id.
				listView.setVisibility(View.GONE);
				showNetworkError();
				getRetryButton().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						loadAddresses();
					}
				});
			}
			
			@Override
			public void EndToParse() {
			}
		});
	}
	
	// Looks up the store for the chosen address, then makes that address the default one.
	private class AddressSelectCallback implements IHttpResponseCallBack {
		private AddressEntity address;
		
		public AddressSelectCallback(AddressEntity address) {
			this.address = address;
		}
		
		@Override
		public void StartToParse() {
			ChooseStoreOrFreightActivity activity = (ChooseStoreOrFreightActivity) getActivity();
			if (activity != null) {
				activity.showProgressDialog(null);
			}
		}
		
		@Override
		public void SucceedParseBean(Object obj) {
			onVirtualStoreLoaded((VirtualStoreEntity) obj);
		}
		
		/**
		 * The dialog is dismissed before any check, so a rejected status or missing store does not
		 * leave it showing. Only a passing status with store data continues to
		 * selectDefaultAddress, carrying both the store and the address.
		 */
		public void onVirtualStoreLoaded(VirtualStoreEntity result) {
			ChooseStoreOrFreightActivity activity = (ChooseStoreOrFreightActivity) getActivity();
			if (activity != null) {
				activity.dismissProgressDialog();
			}
			if (result != null) {
				if (StatusChecker.check(getActivity(), true, false, result.getStatus())) {
					StoreEntity data = result.getData();
					if (data != null) {
						if (address != null) {
							selectDefaultAddress(address.getId(), data, address);
						}
					}
				}
			}
		}
		
		@Override
		public void FailedParseBean(String error) {
			ToastUtil.show(MyAppLication.getInstance(), "网络不给力,请重试");
			ChooseStoreOrFreightActivity activity = (ChooseStoreOrFreightActivity) getActivity();
			if (activity != null) {
				activity.dismissProgressDialog();
			}
		}
		
		@Override
		public void EndToParse() {
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This case matches only if the inflated footer root carries this id, because that root
		// view is what receives the click.
		case R.id.ll_footerview_choose_shipping_address_location:
			if (userManager.isLogin()) {
				Navigator.openAddressList(getActivity() ,null);
			} else {
				Navigator.openLogin(getActivity());
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// StoreDialogManager is a shared singleton, so its dialog is dismissed here. The bus
		// unregistration uses the same key that initListeners registered with.
		StoreDialogManager.getInstance().dismiss();
		AddressEventBus.getInstance().unregister(FreightFragment.class.getName());
	}
	
	// After the default address is set, either reloads the list or enters the given store.
	private class StoreFreightCallback implements IHttpResponseCallBack {
		private StoreEntity store;
		private AddressEntity address;
		
		/**
		 * Both values may be null. They only decide what happens after the default address is
		 * accepted.
		 */
		public StoreFreightCallback(StoreEntity storeEntity, AddressEntity addressEntity) {
			store = storeEntity;
			address = addressEntity;
		}
		
		@Override
		public void StartToParse() {
			ChooseStoreOrFreightActivity activity = (ChooseStoreOrFreightActivity) getActivity();
			if (activity != null) {
				activity.showProgressDialog(null);
			}
		}
		
		@Override
		public void SucceedParseBean(Object obj) {
			onStoreSelected((StatusAndPageEntity) obj);
		}
		
		public void onStoreSelected(StatusAndPageEntity result) {
			ChooseStoreOrFreightActivity activity = (ChooseStoreOrFreightActivity) getActivity();
			if (activity != null) {
				activity.dismissProgressDialog();
			}
			if (result != null && result.getStatus() != null) {
				if (StatusChecker.check(getActivity(), true, false, result.getStatus())) {
					// Example: a tap on an address arrives here with both store and address set
					// and opens the store dialog. An event-bus SELECT arrives with both null and
					// falls through to loadAddresses.
					if (store != null || address != null) {
							StoreDialogManager.getInstance().show(
									getActivity(), store, address, new EnterStoreListener() {
								@Override
								public void onSuccess() {
									// Entering a store removes CityListActivity from the stack and
									// finishes this activity, so the user leaves both screens.
									ActivityStack.getInstance().finishActivity(CityListActivity.class);
									getActivity().finish();
								}
								@Override
								public void onStart() {
									// The dialog manager reports its own work through onStart and
									// onFinish, which reuse the host's progress dialog.
									ChooseStoreOrFreightActivity activity = (ChooseStoreOrFreightActivity) getActivity();
									if (activity != null) {
										activity.showProgressDialog(null);
									}
								}
								@Override
								public void onFinish() {
									ChooseStoreOrFreightActivity activity = (ChooseStoreOrFreightActivity) getActivity();
									if (activity != null) {
										activity.dismissProgressDialog();
									}
								}
								@Override
								public void onError(String error) {
								}
							});
						return;
					}
					loadAddresses();
				}
			}
		}
		
		@Override
		public void FailedParseBean(String error) {
			ToastUtil.show(MyAppLication.getInstance(), "网络不给力,请重试");
			ChooseStoreOrFreightActivity activity = (ChooseStoreOrFreightActivity) getActivity();
			if (activity != null) {
				activity.dismissProgressDialog();
			}
		}
		
		@Override
		public void EndToParse() {
			
		}
	}
	
	/**
	 * Only the address id and USER_ID go to the server. The store and address ride along in
	 * StoreFreightCallback to choose between entering a store and reloading the list.
	 */
	public void selectDefaultAddress(int addressId, StoreEntity store, AddressEntity address) {
		String userId = PreferenceUtil.getString(getActivity() , "USER_ID" , "0") ;
		AbRequestParams params = RequestParamsBuilder.getInstance(getActivity()).buildDefaultAddressParams(addressId ,userId);
		AbHttpUtil.getInstance(getActivity()).postAndParsedBean(
				ApiUrls.SET_DEFAULT_ADDRESS, params, StatusAndPageEntity.class, new StoreFreightCallback(store, address));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View createView = createContentView(R.layout.fragment_freight, inflater, container, savedInstanceState);
		// The init steps run in this order because initListeners and initData both use listView,
		// which initViews assigns.
		initParams();
		initViews(createView);
		initListeners();
		initData();
		return createView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			if (addressList != null && !addressList.isEmpty()) {
				// The row id, not the position, indexes addressList, so this depends on
				// AddressAdapter's item ids matching list indices. An out-of-range index throws,
				// and the catch drops the tap silently.
				AddressEntity entity = addressList.get((int) id);
				loadVirtualStores(entity);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
}

/*
 * Quick-login screen that prefills the last account from UserDao, lets the user pick another
 * stored account from a drop-down popup, and logs in with that account name. Success is forwarded
 * straight to the host's callback. On failure the account is kept in userAccount, the host
 * switches to its login tab, and the error is forwarded. isPopupWindowShow tracks the popup, so a
 * second tap on the account row closes it; hiding the fragment also closes it.
 */
package com.oblalio.ui2.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui3.activity.FragmentContainerActivity;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 一键登录fragment
 * 
 * 
 */

public class OnekeyLoginFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private View view;

	private Context mContext;

	private EditText accountEtx;

	private Button enterGameBtn;

	private LinearLayout accountLlyt;

	private UserDao userDao;

	private PopupWindow popupWindow;

	private ListView accountLv;

	/**
	 * Stored accounts, reloaded each time the popup opens; the adapter reads this list directly.
	 */
	private List<UserInfo> userInfos;

	private AccountManager mAccountManager;

	private UnionCallBack<LoginResponse> mUnionCallBack;

	/**
	 * True only while a popup opened by chooseAccount is on screen; every dismiss path here resets
	 * it.
	 */
	private Boolean isPopupWindowShow=false;

	/**
	 * Filled with the attempted account only when a login fails.
	 */
	private String userAccount="";

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(UIManager.getLayout(mContext,
						"zw_res2_fragment_one_key_login"), container, false);

		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	protected void initVariable() {

		accountEtx = view.findViewById(UIManager.getID(mContext,"zw_res2_etx_account"));
		enterGameBtn = view.findViewById(UIManager.getID(mContext,"zw_res2_btn_login"));
		accountLlyt = view.findViewById(UIManager.getID(mContext,"zw_res2_llyt_login_account"));
		userDao = UserDao.getInstance();
		mAccountManager = new AccountManager();
		mUnionCallBack = ((FragmentContainerActivity) getActivity())
				.getUnionCallBack();
	}

	@Override
	protected void initView() {

		// 将之前的登录名默认显示
		accountEtx.setText(userDao.findPassword(UserDao.CUR_ACCOUNT));
	}

	@Override
	protected void initListener() {
		accountLlyt.setOnClickListener(this);
		enterGameBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == accountLlyt.getId()) {
			// 选择账号
			chooseAccount();
		} else if (id == enterGameBtn.getId()) {
			// 进入游戏
			login();
		}
	}

	private void login() {
		final UserInfo userInfo = new UserInfo();
		userInfo.setUserAccount(accountEtx.getText().toString());
		// A fixed string of six star characters is sent as the password, not anything the user
		// typed.
		userInfo.setPassword("★★★★★★");
		UiUtil.showProgressDialog(getActivity());
		mAccountManager.login(getActivity(), userInfo,
				UnionCode.LoginType.UNION, new UnionCallBack<LoginResponse>() {

					@Override
					public void onSuccess(LoginResponse loginResponse) {
						mUnionCallBack.onSuccess(loginResponse);
					}

					@Override
					public void onFailure(String msg) {
						// Records the account, then simulates a click on the host's login tab on
						// the UI thread before passing the error on.
						final FragmentContainerActivity activity = (FragmentContainerActivity) mContext;
						setUserAccount(userInfo.getUserAccount());
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								activity.onClick(activity.getLoginTabRbtn());
							}
						});
						mUnionCallBack.onFailure(msg);
					}
				});
	}

	private void chooseAccount() {
		// A second tap while the popup is showing only closes it and returns.
		if (popupWindow != null && isPopupWindowShow) {
			isPopupWindowShow=false;
			popupWindow.dismiss();
			return;
		} else {
			// 弹出窗体显示之前，先关闭软件盘

			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard so it does not cover the popup.
			imm.hideSoftInputFromWindow(accountLlyt.getWindowToken(), 0);

			userInfos = userDao.findAllByTimeOrder();

			View contentView = getActivity().getLayoutInflater().inflate(
					UIManager.getLayout(mContext, "zw_res2_lv_account"), null);
			accountLv = contentView.findViewById(UIManager
					.getID(mContext, "zw_res2_lv_account"));
			accountLv.setVerticalScrollBarEnabled(false); // 是否显示滚动条
			accountLv.setAdapter(new AccountAdapter());
			accountLv.setOnItemClickListener(this);
			// Fewer than four accounts gives an exact row count; four or more gives 3.5 rows.
			// Height is rowHeight*itemRow + itemRow*2; for example, with 100 px rows, 2 accounts
			// give 204 and 5 give 357. Zero accounts give height 0.
			double itemRow = (userInfos.size() < 4 ? userInfos.size() : 3.5);

			popupWindow = new PopupWindow(contentView,
				accountLlyt.getWidth(), 
							    (int) (accountLlyt.getHeight() * itemRow + itemRow*2));
			popupWindow.setBackgroundDrawable(new ColorDrawable(
					Color.parseColor("#ffffff")));
			int[] location = new int[2];

			accountLlyt.getLocationOnScreen(location); 
			// Anchored at the row's left edge, one pixel above its bottom, so the popup overlaps
			// the row's lower border.
			popupWindow.showAtLocation(accountLlyt, Gravity.LEFT
					| Gravity.TOP, location[0], location[1]
					+ accountLlyt.getHeight() - 1);
			isPopupWindowShow=true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
		// The account text is read from the tapped item's TextView, which the adapter filled from
		// userInfos.
		TextView itemTv = itemView.findViewById(UIManager.getID(
				mContext, "zw_res2_tv_item"));
		accountEtx.setText(itemTv.getText());
		popupWindow.dismiss();
		isPopupWindowShow=false;
	}

	/**
	 * Inflates a new item view on every getView call, ignoring convertView.
	 */
	private class AccountAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return userInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return userInfos.get(position).getUserAccount();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View itemView = getActivity()
					.getLayoutInflater()
					.inflate(
							UIManager.getLayout(mContext,
									"zw_res2_tv_lv_account_item"), null);
			TextView itemTv = itemView.findViewById(UIManager
					.getID(mContext, "zw_res2_tv_item"));
			itemTv.setText(userInfos.get(position).getUserAccount());
			itemView.setBackgroundResource(UIManager.getDrawable(mContext,
					"zw_selector_lv_item_account"));
			return itemView;
		}

	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Closes any open popup when the fragment is hidden, so it does not float over another
		// tab.
		if(hidden)
		{
			if(popupWindow!=null){
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}
				isPopupWindowShow=false;
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		LogUtil.d("onDestroyView");
		// Uses reflection to set the support Fragment's private mChildFragmentManager field to
		// null before the superclass teardown runs. If the field is missing or cannot be accessed,
		// it throws a RuntimeException.
		Field childFragmentManager = null;
		try {
			// 通过反射清空子FragmentManager引用
			childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		
		super.onDestroyView();
	}
}

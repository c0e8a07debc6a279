/*
 * Builds a one-tap registration screen. It asks AccountManager for a generated account and
 * password, fills them into the form, and on submit registers that pair. It then logs in with the
 * same pair and reports to the host activity's callback. Registration is blocked until the
 * agreement checkbox is ticked. That box's starting state and the policy links below it come from
 * the SDK's user privacy config when one exists; otherwise they come from a saved preference and
 * one fixed link.
 */
package com.oblalio.ui2.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.invoke.InvokeUi;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.Privacy;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.permission.PermissionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.StringUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui2.activity.PrivateProtocolActivity;
import com.oblalio.ui3.activity.FragmentContainerActivity;

import java.util.List;

/**
 * 一键注册fragment
 * 
 * 
 */

public class OneKeyRegisterFragment extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Root view inflated in onCreateView; initVariable looks up every widget from it, so it must
	 * be set before initVariable runs.
	 */
	private View view;

	/**
	 * Set in onAttach and later cast to Activity and FragmentContainerActivity, so the host must
	 * be a FragmentContainerActivity or those casts throw.
	 */
	private Context mContext;

	EditText accountEtx;

	private EditText passwordEtx;

	private CheckBox agreementChk;

	private TextView agreementTv;

	private Button registerBtn;

	private AccountManager mAccountManager;

	/**
	 * Callback owned by the host activity; the login that follows a successful registration
	 * reports straight to it.
	 */
	private UnionCallBack<LoginResponse> unionCallBack;

	private CheckBox passwordChk;
	private LinearLayout privateListLayout;
	private LinearLayout otherBottomLayout;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is resolved by name through UIManager rather than by a generated resource
		// constant.
		view = inflater
				.inflate(UIManager.getLayout(mContext,
						"zw_res2_fragment_one_key_register"), container, false);
		return view;
	}

	@Override
	protected void initVariable() {

		accountEtx = view.findViewById(UIManager.getID(mContext,"zw_res2_tx_one_key_register_account"));
		passwordEtx = view.findViewById(UIManager.getID(mContext,"zw_res2_etx_one_key_register_pwd"));
		agreementChk = view.findViewById(UIManager.getID(mContext,"zw_res2_chk_agreement"));
		agreementTv = view.findViewById(UIManager.getID(mContext,"zw_res2_tv_protocol"));
		registerBtn = view.findViewById(UIManager.getID(mContext,"zw_res2_btn_at_once_register"));
		passwordChk = view.findViewById(UIManager.getID(mContext,"zw_res2_chk_password"));
		privateListLayout = view.findViewById(UIManager.getID(mContext,"zw_res2_chk_listview"));
		otherBottomLayout = view.findViewById(UIManager.getID(mContext, "zw_res2_other_bottom_layout"));

		mAccountManager = new AccountManager();
		// A host other than FragmentContainerActivity makes this cast throw ClassCastException.
		unionCallBack = ((FragmentContainerActivity) getActivity())
				.getUnionCallBack();
		// Tapping anywhere on the bottom row flips the agreement checkbox, not only the box
		// itself.
		otherBottomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("OnyKeyRegister","true");
				agreementChk.setChecked(!agreementChk.isChecked());
			}
		});
		// The previously stored agreement state, kept under the preference key "agreementChk".
		boolean checked = PreferenceUtil.getBoolean(agreementChk.getContext(),
				"agreementChk");
		if (UnionSDK.getInstance().userPrivacyConfig!=null){
			//控制是否默认勾选隐私协议
			if (UnionSDK.getInstance().userPrivacyConfig.isCheckedRemember()){
				// When remembering is enabled, the box is ticked if either the stored value or the
				// config default is true; for example, stored false and config true gives ticked.
				agreementChk.setChecked(checked | UnionSDK.getInstance().userPrivacyConfig.isChecked());
			}else {
				agreementChk.setChecked(UnionSDK.getInstance().userPrivacyConfig.isChecked());
			}
			List<Privacy> privacyList=UnionSDK.getInstance().userPrivacyConfig.getPrivacyList();
			// Adds one small text link per privacy entry; each link opens PrivateProtocolActivity
			// with that entry's url in the "url" extra. An empty list adds no links.
			for (int i=0;i<privacyList.size();i++){
				final Privacy privacy=privacyList.get(i);
				TextView textView=new TextView(mContext);
				textView.setTextSize(10);
				textView.setText(privacy.getText());
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(mContext,PrivateProtocolActivity.class);
						intent.putExtra("url",privacy.getUrl());
						mContext.startActivity(intent);
					}
				});
				privateListLayout.addView(textView);
			}
		}else{
			//记住用户
			agreementChk.setChecked(checked);
			TextView textView=new TextView(mContext);
			textView.setTextSize(10);
			textView.setText("你已同意用户隐私等相关协议");
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,PrivateProtocolActivity.class);
					intent.putExtra("url","https://cdn.sdk.example/sdkh5/privacy/userPrivacy");
					mContext.startActivity(intent);
				}
			});
			privateListLayout.addView(textView);
		}
	}

	@Override
	protected void initView() {
		// Fetches generated credentials as soon as the view is set up; the progress dialog stays
		// up until the callback returns.
		getRegisterInfo();
	}

	@Override
	protected void initListener() {
		registerBtn.setOnClickListener(this);
		agreementTv.setOnClickListener(this);
		passwordChk.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == registerBtn.getId()) {
			register();
		} else if (id == agreementTv.getId()) {
			InvokeUi.invokeRelevantPolicyActivity(mContext,1);
		}
	}

	private void getRegisterInfo() {
		UiUtil.showProgressDialog(mContext);
		mAccountManager.getRegisterInfo(new UnionCallBack<UserInfo>() {

			@Override
			public void onSuccess(final UserInfo userInfo) {
				UiUtil.hideProgressDialog(mContext);
				((Activity) mContext).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						accountEtx.setText(userInfo.getUserAccount());
						passwordEtx.setText(userInfo.getPassword());
						passwordEtx.setSelection(userInfo.getPassword()
								.length());
					}
				});
			}

			@Override
			public void onFailure(final String msg) {
				UiUtil.hideProgressDialog(mContext);
				((Activity) mContext).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						UiUtil.showShortToast(mContext, msg);
					}
				});
			}
		});
	}

	private void register() {

		// With the agreement unticked, nothing is sent; the checkbox is animated and a toast is
		// shown instead.
		if (agreementChk.isChecked()) {

			final String account = accountEtx.getText().toString();
			String password = passwordEtx.getText().toString();
			// Passwords containing Chinese characters are rejected here, before the general
			// validateInput check runs.
			if (StringUtil.isContainsZH(password)) {
				UiUtil.showShortToast(mContext, "密码不能包含中文字符～");
				return;
			}
			if (UiUtil.validateInput(getActivity(), account, password)) {
				final UserInfo userInfo = new UserInfo();
				userInfo.setUserAccount(account);
				userInfo.setPassword(password);
				UiUtil.showProgressDialog(mContext);
				// On success the dialog is hidden, then the storage-permission step runs, and its
				// continuation logs in with the same userInfo.
				mAccountManager.register(userInfo, new UnionCallBack() {

					@Override
					public void onSuccess(Object object) {
						UiUtil.hideProgressDialog(mContext);
						saveAccountToCamera(account, new PermissionStorageCallback() {
							@Override
							public void call() {
								mAccountManager.login(mContext, userInfo, UnionCode.LoginType.UNION, unionCallBack);
							}
						});
					}

					@Override
					public void onFailure(String msg) {
						// Failure only hides the dialog and shows the message; no login is
						// attempted.
						UiUtil.hideProgressDialog(mContext);
						UiUtil.showShortToastOnUiThread(mContext, msg);
					}
				});
			}
		} else {
			FragmentContainerActivity.addAgreementChkAnimator(agreementChk);
			UiUtil.showShortToast(mContext, "必须同意用户协议哦～");
		}
	}

	/**
	 * Continuation that lets login run after the save step, whatever the permission result.
	 */
	private interface PermissionStorageCallback {
		void call();
	}

	/**
	 * Posts to the main looper, requests WRITE_EXTERNAL_STORAGE with request code 18, then
	 * rechecks the grant in the callback. If granted, the host activity saves the account and a
	 * toast confirms success. The continuation is called in both branches, so login is never
	 * skipped.
	 */
	private void saveAccountToCamera(String account, PermissionStorageCallback permissionStorageCallback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UiUtil.requestSelfPermission(getContext(), 18, new PermissionCallBack() {
					@Override
					public void onCallBack() {
						boolean isGranted = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
								== PackageManager.PERMISSION_GRANTED;
						if (isGranted) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									((Activity) mContext).runOnUiThread(new Runnable() {
										@Override
										public void run() {
											boolean isSaved = ((FragmentContainerActivity) mContext).saveAccountToCamera(account);
											if (isSaved) {
												UiUtil.showShortToast(mContext, "账号密码已截图保存至相册");
											}
											permissionStorageCallback.call();
										}
									});
								}
							}).start();
						} else {
							permissionStorageCallback.call();
						}
					}
				}, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		LogUtil.d("buttonView.getId() = "+buttonView.getId()+isChecked);
		// Only the password checkbox is handled; checking it shows the password text, unchecking
		// hides it.
		if (buttonView.getId() == passwordChk.getId()) {
			UiUtil.setPasswordVisibility(isChecked, passwordEtx);
		}
	}
}

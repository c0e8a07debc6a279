/*
 * Drives the account login screen: it prefills the last used account, lets the user pick a stored
 * account from a drop-down, and logs in through AccountManager. The SDK login callback gets the
 * outcome. When sub-accounts are enabled, a successful main login is followed by a sub-account
 * login, using either a saved default sub-account or a sub-account list screen. Views come from
 * the inflated layout, and the sub-account fields are shared through the static SDKMemberInfo. The
 * popup state lives in popupWindow and isPopupWindowShow, which every show and dismiss path keeps
 * in step.
 */
package com.oblalio.ui2.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

import com.sdk.invoke.InvokeUi;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.status.SDKMemberInfo;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.ui.base.BaseFragment;

import java.lang.reflect.Field;
import java.util.List;

public class LoginFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View view;
    private Button enterGameBtn;
    private EditText accountEtx;
    private TextView tvOtherLogin;
    private LinearLayout accountLlyt;
    private AccountManager mAccountManager;
    private Context mContext;

    /**
     * Tracks whether the drop-down is open, so that a second tap on the account row closes it
     * instead of building a new popup.
     */
    private Boolean isPopupWindowShow = false;

    /**
     * Stored accounts, refreshed each time the drop-down opens; AccountAdapter reads straight from
     * this list.
     */
    private List<UserInfo> userInfos;
    private ListView accountLv;
    private PopupWindow popupWindow;
    private UserDao userDao;


    /**
     * The flag is stored in the arguments under "first" but is never read in this class.
     */
    public static LoginFragment newInstance(boolean first) {
        Bundle arg = new Bundle();
        arg.putBoolean("first", first);
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setArguments(arg);
        return loginFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is already set here because onAttach runs before onCreateView in the fragment
        // lifecycle.
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_login"), container, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected void initVariable() {
        accountEtx = view.findViewById(UIManager.getID(mContext, "zw_res2_etx_account"));
        enterGameBtn = view.findViewById(UIManager.getID(mContext, "zw_res2_btn_login"));
        tvOtherLogin = view.findViewById(UIManager.getID(mContext, "zw_res2_other_login"));
        accountLlyt = view.findViewById(UIManager.getID(mContext, "zw_res2_llyt_login_account"));
        userDao = UserDao.getInstance();

        mAccountManager = new AccountManager();

        // 从游戏初始化中获取小号信息
        if (SDKMemberInfo.memberId != -1) {
            // A memberId other than -1 means a sub-account was supplied at SDK start, so the login
            // goes straight to that sub-account without waiting for user input.
            loginByMember(SDKMemberInfo.accessToken, SDKMemberInfo.memberId);
        }
    }

    /**
     * 通过小号ID进行登录
     *
     * @param accessToken 母号的accessToken
     * @param memberId    小号ID
     */
    private void loginByMember(final String accessToken, final int memberId) {
        mAccountManager.memberLogin(accessToken, memberId, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // The sub-account id, as text, replaces the account name so the outer callback
                // sees the sub-account.
                loginResponse.setUnionUserAccount(memberId + "");
                // 存储小号相关信息
                SDKMemberInfo.memberId = memberId;
                // Saved under the parent account's preferences with the key "login_member_id",
                // which is separate from the "default_member_id" key that login() reads.
                PreferenceUtil.putInt(mContext, SDKMemberInfo.account, "login_member_id", memberId);

                // 设置登录回调
                UnionSDK.sLoginInnerCallback.onSuccess(loginResponse);
                String msg = "成功登录小号“" + SDKMemberInfo.memberName + "”";
                // The prefix before the member name is 7 characters long, so the span starts at
                // the name; ending at length - 1 leaves the closing quote mark uncoloured.
                SpannableString msp = changeTextColor(msg, 7, msg.length() - 1);
                UiUtil.showLoginToastOnUiThread(mContext, msp);

                // 登陆小号成功关闭登陆界面
                getActivity().finish();
            }

            @Override
            public void onFailure(String msg) {
                // 登录小号失败记录Toast信息并进入小号列表
                UiUtil.showLongToastOnUiThread(mContext,msg);
                // On failure the user is sent to the sub-account list with the same parent token,
                // so they can choose another sub-account.
                InvokeUi.invokeMemberActivity((Activity) mContext, UnionCode.ListViewType.LISTVIEW_RES_ACCOUNT_LOGIN, accessToken, 1);
            }
        });
    }


    /**
     * Colours the characters from start up to, but not including, end in the violet theme colour;
     * both bounds must fall within msg.
     */
    private SpannableString changeTextColor(String msg, int start, int end) {
        SpannableString msp = new SpannableString(msg);
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(UIManager.getColor(mContext, "zw_res4_title_color_violet"))
                ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    @Override
    protected void initView() {
        // 自动填充上个账号
        String lastAccount = userDao.findPassword(UserDao.CUR_ACCOUNT);
        // The last account is looked up through findPassword with the CUR_ACCOUNT key, and the
        // result fills the account box.
        accountEtx.setText(lastAccount);
    }

    @Override
    protected void initListener() {
        accountLlyt.setOnClickListener(this);
        enterGameBtn.setOnClickListener(this);
        tvOtherLogin.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id chooses one of three actions.
        super.onClick(v);
        int id = v.getId();

        if (id == accountLlyt.getId()) {
            // 选择账号
            chooseAccount();
        } else if (id == enterGameBtn.getId()) {
            // 进入游戏
            login();
        } else if (id == tvOtherLogin.getId()) {
            // 进行其他登录
            new InvokeUi().invokeMain(mContext, null);
            ((Activity) mContext).finish();
        }
    }


    /**
     * 登录
     */
    private void login() {
        final UserInfo userInfo = new UserInfo();
        userInfo.setUserAccount(accountEtx.getText().toString());
        // Only the account text typed in the box is sent; the password is always this fixed
        // string.
        userInfo.setPassword("★★★★★★");
        final Activity activity = getActivity();

        // 显示进度条
        UiUtil.showProgressDialog(activity);

        mAccountManager.login(activity, userInfo, UnionCode.LoginType.UNION, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // useMember switches between the sub-account flow and a direct callback with the
                // main account.
                if (SDKMemberInfo.useMember) {
                    // These statics must be set before loginByMember runs, because its success
                    // path stores the member id under SDKMemberInfo.account.
                    SDKMemberInfo.account = loginResponse.getUnionUserAccount();
                    SDKMemberInfo.accessToken = loginResponse.getAccessToken();
                    // 若开启小号则获取登录记录并进行相关判断
                    // 获取存储的小号信息
                    int loginMemberId = PreferenceUtil.getInt(activity, SDKMemberInfo.account, "default_member_id");
                    // 若没有默认值，则进入到小号登陆界面
                    if (loginMemberId <= 0) {
                        InvokeUi.invokeMemberActivity(activity, UnionCode.ListViewType.LISTVIEW_RES_ACCOUNT_LOGIN, loginResponse.getAccessToken(), 1);
                        String msg = "“" + SDKMemberInfo.account + "”登录成功";
                        // The span skips the opening quote at index 1 and the 5 trailing
                        // characters (closing quote plus suffix); for account "ab" the length is 8
                        // and the span is 1 to 3, covering "ab".
                        SpannableString msp = changeTextColor(msg, 1, msg.length() - 5);
                        UiUtil.showLoginToastOnUiThread(activity, msp);
                    } else {
                        // 有默认值，直接使用默认值登陆获取并设置相关信息，再回调上层
                        loginByMember(loginResponse.getAccessToken(), loginMemberId);

                    }
                } else {
                    // 未开启小号则直接回调账号信息
                    UnionSDK.sLoginInnerCallback.onSuccess(loginResponse);
                    ((Activity) mContext).finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure the error goes straight to the SDK callback and the screen stays
                // open.
                UnionSDK.sLoginInnerCallback.onFailure(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.d("LoginFragmen : " + requestCode + "-----" + resultCode + "-----" + data);

        // Request code 1 is the same number passed as the last argument to invokeMemberActivity in
        // this class.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            LoginResponse loginResponse = new LoginResponse();
            loginResponse.setAuthorizeCode(data.getStringExtra("authorize_code"));
            loginResponse.setUnionUserAccount(data.getStringExtra("union_user_account"));
            // The outer callback gets a response built only from the authorize code and account
            // returned by the started activity.
            UnionSDK.sLoginInnerCallback.onSuccess(loginResponse);
            final Activity activity = getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            });

        }
    }

    /**
     * 选择历史账号列表
     */
    private void chooseAccount() {
        // 下拉列表已显示时再次点击则收起
        if (popupWindow != null && isPopupWindowShow) {
            isPopupWindowShow = false;
            popupWindow.dismiss();
            return;
        }
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden first so it does not cover the drop-down.
        manager.hideSoftInputFromWindow(accountLlyt.getWindowToken(), 0);
        userInfos = userDao.findAllByTimeOrder();

        View view = getActivity().getLayoutInflater().inflate(
                UIManager.getLayout(mContext, "zw_res2_lv_account"), null);
        accountLv = view.findViewById(UIManager.getID(mContext, "zw_res2_lv_account"));
        accountLv.setVerticalScrollBarEnabled(false);
        accountLv.setAdapter(new AccountAdapter());
        accountLv.setOnItemClickListener(this);
        // At most 3 rows are visible; shorter lists use their own size, so 2 accounts with a row
        // height of 100 give 100*2 + 2*2 = 204 pixels, and an empty list gives height 0.
        double rows = 3;
        if (userInfos.size() < 4) {
            rows = userInfos.size();
        }
        // 下拉表的高度
        int height = (int) (accountLlyt.getHeight() * rows + rows * 2);
        popupWindow = new PopupWindow(view, accountLlyt.getWidth(), height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                Color.WHITE));
        int[] location = new int[2];
        accountLlyt.getLocationOnScreen(location);
        // 按屏幕坐标显示popupwindow，其左上角对齐到账号栏的左下角
        popupWindow.showAtLocation(accountLlyt, Gravity.TOP | Gravity.LEFT,
                location[0], location[1] + accountLlyt.getHeight() - 1);

        isPopupWindowShow = true;

    }

    /**
     * 下拉列表中的账号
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores convertView, so no views are reused.
            View view = getActivity().getLayoutInflater().inflate(UIManager.getLayout(mContext, "zw_res2_tv_lv_account_item"), null);
            ((TextView) view.findViewById(UIManager.getID(mContext, "zw_res2_tv_item"))).setText(userInfos.get(position).getUserAccount());
            view.setBackgroundResource(UIManager.getDrawable(mContext, "zw_selector_lv_item_account"));
            return view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The account is read from the tapped row's text, not from userInfos.
        TextView tv = view.findViewById(UIManager.getID(mContext, "zw_res2_tv_item"));
        accountEtx.setText(tv.getText());
        popupWindow.dismiss();
        isPopupWindowShow = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment closes any open drop-down and resets the flag, so the next tap opens
        // the list again.
        if (hidden) {
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                isPopupWindowShow = false;
            }
        }
    }

    @Override
    public void onDestroyView() {
        LogUtil.d("onDestroyView");
        try {
            // The support Fragment's private mChildFragmentManager field is set to null by
            // reflection before super.onDestroyView(); if that field is missing or cannot be
            // accessed, a RuntimeException is thrown.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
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

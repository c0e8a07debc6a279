/*
 * Hosts the SDK's login screens as fragments inside one activity, with a radio-button tab bar that
 * chooses among one-key register or login, account login and phone login. onCreate binds views by
 * tag and gives them fixed ids. It then calls initVariable to build the user info and fragments
 * before initView picks the first fragment from the "FragmentType" extra, and onNewIntent repeats
 * that choice for a running instance. switchFragment swaps fragments with hide and show and
 * records the visible one in curFragment. Login results go through loginResponseUnionCallBack,
 * which either forwards them to the SDK callback and closes or detours through member selection,
 * while onActivityResult and the static isOneKeyRegister flag decide whether the activity stays
 * open after a result.
 */
package com.oblalio.ui3.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.invoke.InvokeUi;
import com.squareup.picasso.Picasso;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.db.UserDao;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.status.SDKMemberInfo;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.ObjectAnimatorUtils;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.log.JLog;
import com.oblalio.core.weight.ResizableImageView;
import com.oblalio.ui.base.BaseFragment;
import com.oblalio.ui.base.BaseFragmentActivity;
import com.oblalio.ui2.fragment.AccountLoginFragment;
import com.oblalio.ui2.fragment.OneKeyRegisterFragment;
import com.oblalio.ui2.fragment.OnekeyLoginFragment;
import com.oblalio.ui2.fragment.PhoneLoginFragment;

import java.io.File;
import java.io.FileOutputStream;

public class FragmentContainerActivity extends BaseFragmentActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Intent extra key under which a serialized UserInfo may be passed in; initVariable reads it.
     */
    public static final String USER_INFO = "user_info";
    /**
     * Account and password to prefill; initVariable always sets it, falling back to the last saved
     * account or an empty UserInfo, and an empty password sends the one-key tab to registration
     * instead of login.
     */
    private UserInfo mUserInfo;
    private RadioGroup tabGroup;
    private RadioButton oneKeyLoginTabRbtn;
    private RadioButton accountLoginTabRbtn;
    private RadioButton phoneLoginTabRbtn;
    private RelativeLayout llContainerFragment;
    private BaseFragment oneKeyRegisterFragment;
    private FragmentManager fragmentManager;
    private FrameLayout frameLayout;

    /**
     * Renders the fragment container into a PNG named after the user in the external DCIM/Camera
     * folder. Returns false when external storage is not mounted or on any exception while
     * writing, and otherwise returns the result of compress.
     */
    public boolean saveAccountToCamera(String username) {
        boolean saveStatus = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String dir = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
            String name = username + ".png";
            File picFile = new File(dir, name);
            File file = new File(dir);
            // mkdirs also creates missing parent folders; if it cannot, opening the stream below
            // throws and the method returns false.
            if (!file.exists()) {
                file.mkdirs();
            }
            View viewContent = llContainerFragment;
            // The drawing cache must be enabled and built before getDrawingCache returns a bitmap
            // of the view's current content.
            viewContent.setDrawingCacheEnabled(true);
            viewContent.buildDrawingCache();
            Bitmap bitmap = viewContent.getDrawingCache();
            try {
                FileOutputStream fos = new FileOutputStream(picFile);
                // PNG is lossless, so the encoder ignores the quality value of 90; compress
                // reports whether the write succeeded.
                saveStatus = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                //通知媒体库扫描新图片
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(picFile);
                mediaScanIntent.setData(contentUri);
                sendBroadcast(mediaScanIntent);
            } catch (Exception e) {
                e.printStackTrace();
                saveStatus = false;
            }

        }
        return saveStatus;
    }

    /**
     * The four login fragments are created once in initVariable and reused, and switchFragment
     * hides and shows them rather than replacing them, so their views survive tab changes.
     */
    private OnekeyLoginFragment onekeyLoginFragment;
    private AccountLoginFragment accountLoginFragment;
    private PhoneLoginFragment phoneLoginFragment;
    /**
     * SDK-wide login callback taken from UnionSDK.sLoginInnerCallback; final success or failure is
     * reported to it.
     */
    private UnionCallBack<LoginResponse> mUnionCallBack;

    private ResizableImageView bgImg;
    private View content;
    private ImageView ivService;
    private TextView tvService;
    /**
     * Fragment currently shown in frameLayout, or null before the first switch; switchFragment
     * hides it before showing another.
     */
    private Fragment curFragment;

    /**
     * Kept so the anonymous callbacks below can pass the activity as a Context.
     */
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        LogUtil.d("FragmentContainerActivity >>>>>>>>>>>>>>>>>>>>>>>onCreate");
        super.onCreate(savedInstanceState);
        // Layouts and ids are resolved by name through UIManager at run time, which is why the
        // views below are looked up by tag.
        setContentView(UIManager.getLayout(this, "zw_res3_activity_container_fragment"));
        View view = getWindow().getDecorView();
        tabGroup = view.findViewWithTag("zw_res2_group_tab");
        if (tabGroup == null) {
            JLog.e("tabGroup == null");
        }

        oneKeyLoginTabRbtn = view.findViewWithTag("zw_res2_rbtn_tab_one_key_login");
        if (oneKeyLoginTabRbtn == null) {
            JLog.e("oneKeyLoginTabRbtn==null");
        }
        // Views found by tag get fixed ids because onClick dispatches by comparing v.getId() and
        // RadioGroup.check works on ids, so each tab needs a distinct one.
        oneKeyLoginTabRbtn.setId(R.id.oneKeyLoginTabRbtn);
        accountLoginTabRbtn = view.findViewWithTag("zw_res2_rbtn_tab_account_login");
        accountLoginTabRbtn.setId(R.id.accountLoginTabRbtn);
        phoneLoginTabRbtn = view.findViewWithTag("zw_res2_rbtn_tab_phone_login");
        phoneLoginTabRbtn.setId(R.id.phoneLoginTabRbtn);
        llContainerFragment = view.findViewWithTag("zw_res2_ll_container_fragment");
        llContainerFragment.setId(R.id.llContainerFragment);
        bgImg = view.findViewWithTag("zw_res3_bgImg");
        ivService = view.findViewById(UIManager.getID(this, "zw_res2_iv_service"));
        tvService = view.findViewById(UIManager.getID(this, "zw_res2_tv_service"));
        frameLayout = view.findViewWithTag("zw_res2_flyt_fragment_container");
        // switchFragment adds fragments to this container by its id, so the id must be set before
        // any transaction.
        frameLayout.setId(R.id.flyt_fragment_container);


        // Order matters: initVariable builds mUserInfo and the fragments that initView needs, and
        // initListener runs last so the tab checks made in initView do not reach onCheckedChanged.
        initVariable();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initView() {
        // A missing extra falls back to FRAGMENT_DEFAULT here, unlike onNewIntent, which ignores
        // intents without the extra.
        int fragmentType = getIntent().getIntExtra("FragmentType", UnionCode.FragmentType.FRAGMENT_DEFAULT);
        switch (fragmentType) {
            case UnionCode.FragmentType.FRAGMENT_DEFAULT:
                tabGroup.check(oneKeyLoginTabRbtn.getId());
                // With a saved password the login fragment is shown; with an empty one the
                // register fragment appears under the same one-key tab.
                if (mUserInfo.getPassword().isEmpty()) {
                    switchFragment(oneKeyRegisterFragment);
                } else {
                    switchFragment(onekeyLoginFragment);
                }
                break;
            case UnionCode.FragmentType.FRAGMENT_RES2_ONE_KEY_LOGIN:
                tabGroup.check(oneKeyLoginTabRbtn.getId());
                switchFragment(onekeyLoginFragment);
                break;
            case UnionCode.FragmentType.FRAGMENT_RES2_ONE_KEY_REGISTER:
                tabGroup.check(oneKeyLoginTabRbtn.getId());
                switchFragment(oneKeyRegisterFragment);
                break;
            case UnionCode.FragmentType.FRAGMENT_RES2_ACCOUNT_LOGIN:
                tabGroup.check(accountLoginTabRbtn.getId());
                switchFragment(accountLoginFragment);
                break;
            case UnionCode.FragmentType.FRAGMENT_RES2_PHONE_LOGIN:
                tabGroup.check(phoneLoginTabRbtn.getId());
                switchFragment(phoneLoginFragment);
                break;
            default:
                break;
        }
        // Tab icons are updated after the switch; for an unrecognised type neither the fragment
        // nor the icons change.
        adapterRadioBtn(fragmentType);
    }

    /**
     * Shows the given fragment in frameLayout and hides the previous one; calling it with the
     * fragment already shown does nothing.
     */
    private void switchFragment(Fragment fragment) {
        // isDestroyed exists only from API 17, so on older versions the transaction is attempted
        // regardless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed()) {
                return;
            }
        }
        if (curFragment != fragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (curFragment != null) {
                transaction.hide(curFragment);
            }
            // The first display adds the fragment, and commitAllowingStateLoss lets that go
            // through even after state was saved, where commit would throw; later displays only
            // show the existing instance.
            if (!fragment.isAdded()) {
                transaction.add(frameLayout.getId(), fragment).commitAllowingStateLoss();
            } else {
                transaction.show(fragment).commit();
            }
            curFragment = fragment;
        }
    }

    @Override
    protected void initVariable() {
        mUnionCallBack = UnionSDK.sLoginInnerCallback;
        mUserInfo = (UserInfo) getIntent().getSerializableExtra(USER_INFO);
        // With no UserInfo passed in, the value stored under UserDao.CUR_ACCOUNT is taken as the
        // last account, and its password is then looked up by that account name.
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();//如果穿过来的UserInfo对象为空，就重新创建对象
            UserDao userDao = UserDao.getInstance();
            String lastAccount = userDao.findPassword(UserDao.CUR_ACCOUNT);
            if (!lastAccount.isEmpty()) {//携带
                mUserInfo.setUserAccount(lastAccount);
                mUserInfo.setPassword(userDao.findPassword(lastAccount));
            }
        }
        String gameRight = SdkInfo.getInstance().getGameRight();
        JLog.v(gameRight + "\t" + (bgImg == null));
        // The background URL is skipped when null, empty or the literal text null in any case,
        // such as "NULL"; bgImg is already bound because onCreate looks it up before calling
        // initVariable.
        if (gameRight != null && !gameRight.isEmpty() && !gameRight.toLowerCase().equals("null")
                && bgImg != null) {
            Picasso.with(this).load(gameRight).into(bgImg);
        }
        fragmentManager = getSupportFragmentManager();
        oneKeyRegisterFragment = new OneKeyRegisterFragment();
        onekeyLoginFragment = new OnekeyLoginFragment();
        accountLoginFragment = new AccountLoginFragment();
        phoneLoginFragment = new PhoneLoginFragment();
    }

    @Override
    protected void initListener() {
        oneKeyLoginTabRbtn.setOnClickListener(this);
        accountLoginTabRbtn.setOnClickListener(this);
        phoneLoginTabRbtn.setOnClickListener(this);
        // Clicks drive fragment switching; the checked-change listener only hides the keyboard.
        tabGroup.setOnCheckedChangeListener(this);
        ivService.setOnClickListener(this);
        tvService.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Checking the clicked id keeps the highlighted tab in step with the fragment switched to
        // below.
        tabGroup.check(id);
        if (id == phoneLoginTabRbtn.getId()) {
            adapterRadioBtn(UnionCode.FragmentType.FRAGMENT_RES2_PHONE_LOGIN);
            switchFragment(phoneLoginFragment);
            // An account typed on the one-key login screen is carried over to the phone login
            // screen and cleared at the source, so it shows in only one place.
            if (!onekeyLoginFragment.getUserAccount().isEmpty()) {
                phoneLoginFragment.setAccount(onekeyLoginFragment.getUserAccount());
                onekeyLoginFragment.setUserAccount("");
            }
        } else if (id == accountLoginTabRbtn.getId()) {
            adapterRadioBtn(UnionCode.FragmentType.FRAGMENT_RES2_ACCOUNT_LOGIN);
            switchFragment(accountLoginFragment);
        } else if (id == ivService.getId()) {
            // The service icon and the service text both open the feedback screen.
            InvokeUi.invokeFragmentCommonContainer(this, UnionCode.FragmentType.FRAGMENT_RES2_FEEDBACK);
        } else if (id == tvService.getId()) {
            InvokeUi.invokeFragmentCommonContainer(this, UnionCode.FragmentType.FRAGMENT_RES2_FEEDBACK);
        } else if (id == oneKeyLoginTabRbtn.getId()) {
            adapterRadioBtn(UnionCode.FragmentType.FRAGMENT_DEFAULT);
            // Same choice as the default case in initView: a saved password means login and an
            // empty one means register.
            if (mUserInfo.getPassword().isEmpty()) {
                switchFragment(oneKeyRegisterFragment);
            } else {
                switchFragment(onekeyLoginFragment);
            }
        }
    }

    /**
     * Gives fragments access to the account-login tab button.
     */
    public RadioButton getLoginTabRbtn() {
        return accountLoginTabRbtn;
    }

    /**
     * Returns the activity's wrapper callback rather than mUnionCallBack, so fragment logins pass
     * through member handling before they reach the SDK.
     */
    public UnionCallBack<LoginResponse> getUnionCallBack() {
        return loginResponseUnionCallBack;
    }

    /**
     * With member accounts enabled, a success stores the account and token in SDKMemberInfo, then
     * either opens member selection or logs straight into the saved default member. Otherwise it
     * forwards to mUnionCallBack and closes the activity, and failures are passed on unchanged.
     */
    private UnionCallBack<LoginResponse> loginResponseUnionCallBack = new UnionCallBack<LoginResponse>() {

        @Override
        public void onSuccess(LoginResponse loginResponse) {
            if (SDKMemberInfo.useMember) {
                SDKMemberInfo.account = loginResponse.getUnionUserAccount();

                SDKMemberInfo.accessToken = loginResponse.getAccessToken();
                // The default member id is stored per account, and a value of zero or less means
                // none has been chosen.
                int defaultMemberId = PreferenceUtil.getInt(mActivity, SDKMemberInfo.account, "default_member_id");
                if (defaultMemberId <= 0) {
                    InvokeUi.invokeMemberActivity(mActivity, UnionCode.ListViewType.LISTVIEW_RES_ACCOUNT_LOGIN, loginResponse.getAccessToken(), 1);
                    // The container is hidden rather than the activity finished, so this activity
                    // stays alive to receive a later result; runOnUiThread keeps the view and
                    // toast work on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llContainerFragment.setVisibility(View.INVISIBLE);
                            String str = "“" + SDKMemberInfo.account + "”登录成功";
                            // Highlights only the account: for account "abc" the text is 9 chars
                            // long, index 0 is the opening quote, and the span 1 to 4 covers
                            // "abc", leaving out the closing quote and the four trailing chars.
                            UiUtil.showLoginToastOnUiThread(mActivity, changeTextColor(str, 1, str.length() - 5));
                        }
                    });
                } else {
                    loginByMember(loginResponse.getAccessToken(), defaultMemberId);
                }
            } else {
                mUnionCallBack.onSuccess(loginResponse);

                // isOneKeyRegister is cleared after finish is requested, so the next login starts
                // with the flag off.
                FragmentContainerActivity.this.finish();
                if (isOneKeyRegister) {
                    isOneKeyRegister = false;
                }
            }
        }

        @Override
        public void onFailure(String msg) {
            mUnionCallBack.onFailure(msg);
        }
    };

    /**
     * Logs into the chosen member with the parent account's token. On success the response account
     * becomes the member id as text, the id is saved in SDKMemberInfo.memberId and in the
     * account's login_member_id preference, and the SDK is told before the activity closes. On
     * failure a toast shows and member selection reopens with the same token.
     */
    private void loginByMember(final String accessToken, final int memberId) {
        AccountManager accountManager = new AccountManager();
        accountManager.memberLogin(accessToken, memberId, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                loginResponse.setUnionUserAccount(memberId + "");
                SDKMemberInfo.memberId = memberId;
                PreferenceUtil.putInt(mActivity, SDKMemberInfo.account, "login_member_id", memberId);

                UnionSDK.sLoginInnerCallback.onSuccess(loginResponse);
                String str = "成功登录小号“" + SDKMemberInfo.memberName + "”";
                // The six-char prefix and the opening quote fill indexes 0 to 6, so the span from
                // 7 to length minus 1 covers only the name; for the name "xy" the length is 10 and
                // the span is 7 to 9.
                UiUtil.showLoginToastOnUiThread(mActivity, changeTextColor(str, 7, str.length() - 1));
                FragmentContainerActivity.this.finish();
            }

            @Override
            public void onFailure(String msg) {
                UiUtil.showLongToastOnUiThread(mActivity, msg);
                InvokeUi.invokeMemberActivity(mActivity, UnionCode.ListViewType.LISTVIEW_RES_ACCOUNT_LOGIN, accessToken, 1);
            }
        });
    }

    /**
     * Colours str from startPos inclusive to endPos exclusive with the violet title colour; the
     * indexes must lie within str or setSpan throws.
     */
    private SpannableString changeTextColor(String str, int startPos, int endPos) {
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(UIManager.getColor(mActivity, "zw_res4_title_color_violet")));
        spannableString.setSpan(colorSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any tab change dismisses the soft keyboard opened for the previous fragment's fields.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(group.getWindowToken(), 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d(this.getComponentName() + " onNewIntent");
        super.onNewIntent(intent);
        // -1 marks an intent without a fragment type, which leaves the current screen unchanged.
        int fragmentType = intent.getIntExtra("FragmentType", -1);
        if (fragmentType == -1) {
            return;
        }
        switch (fragmentType) {
            case UnionCode.FragmentType.FRAGMENT_DEFAULT:
                tabGroup.check(oneKeyLoginTabRbtn.getId());
                if (mUserInfo.getPassword().isEmpty()) {
                    switchFragment(oneKeyRegisterFragment);
                } else {
                    switchFragment(onekeyLoginFragment);
                }
                break;
            case UnionCode.FragmentType.FRAGMENT_RES2_ONE_KEY_LOGIN:
                tabGroup.check(oneKeyLoginTabRbtn.getId());
                switchFragment(onekeyLoginFragment);
                break;
            case UnionCode.FragmentType.FRAGMENT_RES2_ONE_KEY_REGISTER:
                tabGroup.check(oneKeyLoginTabRbtn.getId());
                switchFragment(oneKeyRegisterFragment);
                break;
            case UnionCode.FragmentType.FRAGMENT_RES2_ACCOUNT_LOGIN:
                tabGroup.check(accountLoginTabRbtn.getId());
                switchFragment(accountLoginFragment);
                // Only this path pre-fills the account login from the "account" extra, after the
                // fragment is shown.
                accountLoginFragment.setAccount(intent.getStringExtra("account"));
                break;
            case UnionCode.FragmentType.FRAGMENT_RES2_PHONE_LOGIN:
                tabGroup.check(phoneLoginTabRbtn.getId());
                switchFragment(phoneLoginFragment);
                break;
            default:
                break;
        }
        adapterRadioBtn(fragmentType);
    }

    @Override
    public void onBackPressed() {
        // For a plain Activity, super.onBackPressed finishes it; when a callback is set, backing
        // out is also reported to it as a failure with the message onBackPressed.
        super.onBackPressed();
        if (mUnionCallBack != null) {
            finish();
            mUnionCallBack.onFailure("onBackPressed");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("FragmentContainerActivity: " + requestCode + "-----" + resultCode + "-----" + data);
        // Only OK results are acted on, and any other result leaves the screen open.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // A completed account or phone registration closes this screen.
            case UnionCode.FragmentType.FRAGMENT_RES2_ACCOUNT_REGISTER:
            case UnionCode.FragmentType.FRAGMENT_RES2_PHONE_REGISTER:
                finish();
                break;
            case 1:
                // Builds a login result from the authorize_code and union_user_account extras and
                // reports it as a success.
                LoginResponse loginResponse = new LoginResponse();
                loginResponse.setAuthorizeCode(data.getStringExtra("authorize_code"));
                loginResponse.setUnionUserAccount(data.getStringExtra("union_user_account"));
                mUnionCallBack.onSuccess(loginResponse);
                // When the one-key register flag is set it is cleared and the activity stays open;
                // otherwise the activity closes.
                if (isOneKeyRegister) {
                    isOneKeyRegister = false;
                } else {

                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("FragmentContainerActivity >>>>>>>>>>>>>>>>>>>>>>>onDestroy");
    }

    /**
     * Sets each tab's top icon to its checked or normal drawable for the given type; the three
     * one-key types share the one-key tab, and any other type changes nothing.
     */
    private void adapterRadioBtn(int fragmentType) {
        switch (fragmentType) {
            case UnionCode.FragmentType.FRAGMENT_DEFAULT:
            case UnionCode.FragmentType.FRAGMENT_RES2_ONE_KEY_LOGIN:
            case UnionCode.FragmentType.FRAGMENT_RES2_ONE_KEY_REGISTER:
                setRadioBtnCompoundDrawable(oneKeyLoginTabRbtn, "zw_res2_rbtn_quick_checked", false);
                setRadioBtnCompoundDrawable(accountLoginTabRbtn, "zw_res2_rbtn_account_normal", false);
                setRadioBtnCompoundDrawable(phoneLoginTabRbtn, "zw_res2_rbtn_phone_normal", true);
                break;
            case UnionCode.FragmentType.FRAGMENT_RES2_ACCOUNT_LOGIN:
                setRadioBtnCompoundDrawable(oneKeyLoginTabRbtn, "zw_res2_rbtn_quick_normal", false);
                setRadioBtnCompoundDrawable(accountLoginTabRbtn, "zw_res2_rbtn_account_checked", false);
                setRadioBtnCompoundDrawable(phoneLoginTabRbtn, "zw_res2_rbtn_phone_normal", true);
                break;
            case UnionCode.FragmentType.FRAGMENT_RES2_PHONE_LOGIN:
                setRadioBtnCompoundDrawable(oneKeyLoginTabRbtn, "zw_res2_rbtn_quick_normal", false);
                setRadioBtnCompoundDrawable(accountLoginTabRbtn, "zw_res2_rbtn_account_normal", false);
                setRadioBtnCompoundDrawable(phoneLoginTabRbtn, "zw_res2_rbtn_phone_checked", true);
                break;
        }
    }

    /**
     * setCompoundDrawables draws with the bounds already on the drawable, so they are set here: an
     * 18dp square for the wide icons and 12.56dp by 18dp for the narrow phone icon. The icon sits
     * above the text.
     */
    private void setRadioBtnCompoundDrawable(RadioButton radioButton, String drawableName, boolean isNarrow) {
        Drawable drawable = getResources().getDrawable(UIManager.getDrawable(mActivity, drawableName));
        if (!isNarrow) {
            drawable.setBounds(0, 0, UiUtil.dp2px(this, 18), UiUtil.dp2px(this, 18));
        } else {
            drawable.setBounds(0, 0, UiUtil.dp2px(this, 12.56f), UiUtil.dp2px(this, 18));
        }
        radioButton.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Static, so every instance shares it; the result paths here only read and clear it.
     */
    public static boolean isOneKeyRegister;

    /**
     * 选中协议抖动动画
     */
    public static void addAgreementChkAnimator(final View view) {
        // Shakes the view: translationX runs through -5, 5, -5 over 300 ms, and when that ends
        // translationY runs through -5, 5, -5, 5, 0 over 200 ms.
        ObjectAnimatorUtils.addViewAnimator(view, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimatorUtils.addViewAnimator(view, 200, null, "translationY", -5f, 5f, -5f, 5f, 0f);
            }
        }, "translationX", -5f, 5f, -5f);
    }


}

/*
 * Fragment host for policy pages. It replaces the static privacy config with the SDK's current one
 * and, for the private-protocol type (also the default), shows PrivateProtocolFragment in its
 * frame layout. The back key is ignored.
 */
package com.oblalio.ui2.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.bean.UserPrivacyConfig;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.res.UIManager;
import com.oblalio.ui.base.BaseFragmentActivity;
import com.oblalio.ui2.fragment.PrivateProtocolFragment;

public class RelevantPolicyActivity extends BaseFragmentActivity {
    /**
     * Public static so other classes can read it; the static default holds until an instance's
     * initView overwrites it with UnionSDK's userPrivacyConfig.
     */
    public static UserPrivacyConfig config;
    static {
        config = new UserPrivacyConfig(true,"https://policy.example/sdkh5/privacy/?type=0","",false,"https://policy.example/sdkh5/privacy/?type=0");
    }

    private FragmentManager fragmentManager;
    private FrameLayout frameLayout;
    private PrivateProtocolFragment privateProtocolFragment;
    private Fragment curFragment;// 当前Fragment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        setContentView(UIManager.getLayout(this, "zw_res2_activity_relevant_policy"));
        fragmentManager = getSupportFragmentManager();
        privateProtocolFragment = new PrivateProtocolFragment();
        frameLayout = findViewById(UIManager.getID(this, "activity_private_protocol_fragmentLayout"));

        config = UnionSDK.getInstance().userPrivacyConfig;
        int type = getIntent().getIntExtra("type", UnionCode.FragmentType.PRIVATE_PROTOCOL);
        // Only the private-protocol type is handled; any other type leaves the frame empty.
        switch (type){
            case UnionCode.FragmentType.PRIVATE_PROTOCOL:
                showFragment(privateProtocolFragment);
                break;
        }
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initListener() {

    }

    private void showFragment(Fragment targetFragment) {
        // isDestroyed exists only from API 17, so older devices skip this guard; on newer ones no
        // transaction is started on a destroyed activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }
        // Showing the current fragment again does nothing. A first show adds the fragment while
        // allowing state loss, and later shows only unhide it. The previous fragment is hidden
        // rather than removed, so its state survives.
        if (curFragment != targetFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (curFragment != null) {
                transaction.hide(curFragment);
            }
            if (!targetFragment.isAdded()) {
                transaction.add(frameLayout.getId(), targetFragment).commitAllowingStateLoss();
            } else {
                transaction.show(targetFragment).commit();
            }
            curFragment = targetFragment;
        }
    }

    @Override
    public void onBackPressed() {
    }

}

/*
 * Activity shell that reads an int type from its intent, builds the matching fragment and adds it
 * to a fixed container. An unknown type closes the activity at once. Activity results are
 * forwarded to the held fragment, except codes the support library has tagged for a fragment,
 * which the base class has already delivered.
 */
package com.oblalio.ui2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.oblalio.core.res.UIManager;
import com.oblalio.ui.base.BaseFragmentActivity;
import com.oblalio.ui2.fragment.AccountRegisterFragment;
import com.oblalio.ui2.fragment.BindPhoneFragment;
import com.oblalio.ui2.fragment.FeedbackFragment;
import com.oblalio.ui2.fragment.ForgetPasswordFragment;
import com.oblalio.ui2.fragment.LoginFragment;
import com.oblalio.ui2.fragment.PhoneRegisterFragment;
import com.oblalio.ui2.fragment.ProtocolFragment;

/**
 * Hosts one fragment chosen by the extra "FragmentType" (10..16). Activity results are passed on
 * to that fragment, because the fragments start screens through this activity.
 */
public class FragmentCommonContainerActivity extends BaseFragmentActivity {

    private int mFragmentType;
    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initVariable must run before initView, because initView builds the fragment from
        // mFragmentType.
        initVariable();
        initView();
        initListener();
    }

    @Override
    protected void initVariable() {
        // -1 when the extra is missing; createFragment turns that into null, and the screen
        // finishes.
        mFragmentType = getIntent().getIntExtra("FragmentType", -1);
    }

    @Override
    protected void initView() {
        setContentView(UIManager.getLayout(this, "zw_res2_activity_fragment_common_container"));
        int containerId = UIManager.getID(this, "zw_res2_flyt_fragment_container");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager has already restored the fragment.
        mFragment = fragmentManager.findFragmentById(containerId);
        if (mFragment == null) {
            mFragment = createFragment(mFragmentType);
            if (mFragment == null) {
                // Returns before setting anything further, so mFragment stays null and
                // onActivityResult forwards nothing.
                finish();
                return;
            }
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of that add possibly not being restored.
            fragmentManager.beginTransaction().add(containerId, mFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void initListener() {
    }

    /**
     * Types 10 to 16 each map to one fragment; 15 goes through LoginFragment's factory with true.
     */
    private static Fragment createFragment(int type) {
        switch (type) {
            case 10:
                return new AccountRegisterFragment();
            case 11:
                return new PhoneRegisterFragment();
            case 12:
                return new ProtocolFragment();
            case 13:
                return new FeedbackFragment();
            case 14:
                return new BindPhoneFragment();
            case 15:
                return LoginFragment.newInstance(true);
            case 16:
                return new ForgetPasswordFragment();
            default:
                return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes with the fragment index in the high bits were already delivered by the base class.
        if (mFragment != null && (requestCode >> 16) == 0) {
            // E.g. a code of 0x10005 shifts to 1 and is skipped; a plain 5 shifts to 0 and is
            // passed on.
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}

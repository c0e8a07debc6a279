package com.sdk.invoke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblalio.core.common.bean.PayInfo;
import com.oblalio.core.common.bean.RealNameBean;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.ui2.activity.FragmentCommonContainerActivity;
import com.oblalio.ui2.activity.RealNameActivity;
import com.oblalio.ui2.activity.RelevantPolicyActivity;
import com.oblalio.ui3.activity.FragmentContainerActivity;
import com.oblalio.ui4.activity.MemberActivity;

/**
 * Builds and starts the SDK screens. UiAction goes through here for the launches both share.
 */
public class InvokeUi {

    /** Only type 18 (privacy) is shown by RelevantPolicyActivity. */
    private static final int TYPE_PRIVATE_PROTOCOL = 18;

    /** Common fragment container (FragmentType 10..16), no result. */
    public static void invokeFragmentCommonContainer(Activity activity, int type) {
        activity.startActivity(commonContainerIntent(activity, type));
    }

    /** Common fragment container; the result comes back to activity under requestCode. */
    public static void invokeFragmentCommonContainer(Activity activity, int type, int requestCode) {
        activity.startActivityForResult(commonContainerIntent(activity, type), requestCode);
    }

    public static Intent commonContainerIntent(Context context, int type) {
        Intent intent = new Intent(context, FragmentCommonContainerActivity.class);
        intent.putExtra("FragmentType", type);
        return intent;
    }

    /**
     * MemberActivity: listType 1 picks a member to log in, 2 manages members. MemberActivity reads
     * "type" last, so it is the one that counts; "ListViewType" is sent too.
     */
    public static void invokeMemberActivity(Activity activity, int listType, String accessToken, int requestCode) {
        Intent intent = new Intent(activity, MemberActivity.class);
        intent.putExtra("type", listType);
        intent.putExtra("ListViewType", listType);
        intent.putExtra("access_token", accessToken);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Privacy screen. "type" is always 18, the only screen RelevantPolicyActivity hosts (any other
     * value would leave it empty with Back swallowed); the int argument is not used.
     */
    public static void invokeRelevantPolicyActivity(Context context, int type) {
        Intent intent = new Intent(context, RelevantPolicyActivity.class);
        intent.putExtra("type", TYPE_PRIVATE_PROTOCOL);
        startActivity(context, intent);
    }

    /** Main tabbed login window; without userInfo it loads the last account from UserDao. */
    public void invokeMain(Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra("FragmentType", 0);
        if (userInfo != null) {
            intent.putExtra(FragmentContainerActivity.USER_INFO, userInfo);
        }
        startActivity(context, intent);
    }

    /** Real-name screen; endStatus 17 after login, 18 before pay. */
    public void invokeRealName(Context context, RealNameBean realNameBean, int endStatus, UserInfo userInfo,
                               UnionUserInfo unionUserInfo, PayInfo payInfo) {
        Intent intent = new Intent(context, RealNameActivity.class);
        intent.putExtra("real_name_bean", realNameBean);
        intent.putExtra("real_name_end", endStatus);
        intent.putExtra("user_info", userInfo);
        if (unionUserInfo != null) {
            intent.putExtra("UnionUserInfo", unionUserInfo);
        }
        if (payInfo != null) {
            intent.putExtra("PayInfo", payInfo);
        }
        startActivity(context, intent);
    }

    /** Starts intent from any context; a non-Activity context needs a new task. */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

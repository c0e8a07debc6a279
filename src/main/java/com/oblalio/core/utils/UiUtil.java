/*
 * Static helpers for an Android UI: custom-layout toasts, one shared loading dialog, permission
 * requests, input checks that toast on failure, activity and browser launches, click-tag events,
 * and dp/px conversion. The four plain toast methods pass through a shared flag on SDKTimerTask,
 * while the OnUiThread toast variants skip it. The dialog helpers share sDialog, and show and hide
 * must both run on an Activity context. Most methods that take a Context cast it to Activity, so
 * passing any other Context throws ClassCastException.
 */
package com.oblalio.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalio.core.permission.PermissionCallBack;
import com.oblalio.core.permission.PermissionHelper;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.observer.EventMessage;
import com.oblalio.core.server.observer.ObserverManager;
import com.oblalio.core.status.SDKTimerTask;

public class UiUtil {

    /**
     * The single loading dialog shown by showProgressDialogOnUiThread; it is null when none is
     * shown, because the hide method clears it after dismissing.
     */
    private static Dialog sDialog;
    /**
     * Last toast built by either makeToastText overload; it is only written, and a new toast does
     * not cancel the old one.
     */
    private static Toast sToast;
    /**
     * Kept apart from sToast so that makeLoginToastText can cancel only the previous login toast
     * before showing the next.
     */
    private static Toast loginToast;

    public static void showLongToast(@NonNull Context context, @StringRes int id) {
        // Gate shared by the four plain toast methods: they set the flag to true and never clear
        // it here, so until something resets it every later call shows nothing.
        if (!SDKTimerTask.getInstance().isShowToast()) {
            SDKTimerTask.getInstance().setShowToast(true);
            // The application context keeps the toast from holding on to the calling Activity.
            sToast = makeToastText(context.getApplicationContext(), id, Toast.LENGTH_LONG);
        }
    }

    public static void showShortToast(@NonNull Context context, @StringRes int id) {
        if (!SDKTimerTask.getInstance().isShowToast()) {
            SDKTimerTask.getInstance().setShowToast(true);
            sToast = makeToastText(context.getApplicationContext(), id, Toast.LENGTH_SHORT);
        }
    }

    public static void showLongToast(@NonNull Context context, @NonNull String str) {
        if (!SDKTimerTask.getInstance().isShowToast()) {
            SDKTimerTask.getInstance().setShowToast(true);
            sToast = makeToastText(context.getApplicationContext(), str, Toast.LENGTH_LONG);
        }
    }

    public static void showShortToast(@NonNull Context context, @NonNull String str) {
        if (!SDKTimerTask.getInstance().isShowToast()) {
            SDKTimerTask.getInstance().setShowToast(true);
            sToast = makeToastText(context.getApplicationContext(), str, Toast.LENGTH_SHORT);
        }
    }

    public static void showShortToastOnUiThread(final Context context, final String message) {
        if (context == null) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sToast = makeToastText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showShortToastOnUiThread(final Context context, final int id) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike its siblings, this passes the given context itself rather than its
                // application context.
                sToast = makeToastText(context, id, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showLongToastOnUiThread(final Context context, final int id) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sToast = makeToastText(context.getApplicationContext(), id, Toast.LENGTH_LONG);
            }
        });
    }

    public static void showLongToastOnUiThread(final Context context, final String message) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sToast = makeToastText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
            }
        });
    }

    public static void showProgressDialog(@NonNull Context context) {
        showProgressDialogOnUiThread(context);
    }

    @NonNull
    public static Dialog createDialog(@NonNull Context context,
                                      boolean cancellableBg,
                                      @Nullable String remind) {

        // The style comes from UIManager by name instead of an R constant, as do the layout and
        // view ids below.
        Dialog dialog = new Dialog(context, UIManager.getStyle(context, "zw_load_dialog"));
        // This flag only sets the window alpha to 0.8; it does not change whether the dialog can
        // be cancelled.
        if (cancellableBg) {
            if (dialog.getWindow().getAttributes() != null) {
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.alpha = 0.8f;
                dialog.getWindow().setAttributes(layoutParams);
            }
        }
        View view = LayoutInflater.from(context).inflate(
                UIManager.getLayout(context, "zw_dialog_loading"), null);
        LinearLayout linearLayout = view.findViewById(
                UIManager.getID(context, "zw_ll_loading_dialog"));
        ProgressBar progressBar = view.findViewById(
                UIManager.getID(context, "zw_pb_loading_progress_bar"));
        progressBar.setVisibility(View.VISIBLE);
        TextView tvRemind = view.findViewById(
                UIManager.getID(context, "zw_tv_loading_remind"));
        // With no text, the remind view is removed from layout so only the progress bar shows.
        if (remind == null || remind.equals("")) {
            tvRemind.setVisibility(View.GONE);
        } else {
            tvRemind.setText(remind);
        }

        // Only the inner LinearLayout is set as content, filling the dialog window in both
        // directions.
        dialog.setContentView(linearLayout,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    /**
     * Each call creates a new dialog and overwrites sDialog, dismissing the one it held, so
     * hideProgressDialog always reaches the one on screen. The dialog is also made non-cancelable,
     * so back presses do not close it.
     */
    public static void showProgressDialogOnUiThread(@NonNull final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sDialog != null) sDialog.dismiss();
                sDialog = createDialog(context, false, "加载中...");
                sDialog.setCancelable(false);
                sDialog.show();
            }
        });
    }

    public static void hideProgressDialog(Context context) {
        hideProgressDialogOnUiThread(context);
    }

    public static void hideProgressDialogOnUiThread(@NonNull final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nulling sDialog afterwards makes a second hide call a no-op.
                if (null != sDialog) {
                    if (sDialog.isShowing()) {
                        sDialog.hide();
                    }
                    sDialog.dismiss();
                    sDialog = null;
                }
            }
        });
    }

    /**
     * 申请权限
     */
    public static void requestSelfPermission(@NonNull Context context, @NonNull String[] permission) {
        // Always uses request code 1, so the result callback cannot tell these requests apart by
        // code.
        ActivityCompat.requestPermissions((Activity) context, permission, 1);
    }

    /**
     * 检测应用权限并进行相应处理
     *
     * @param requestCode 请求码 Dangerous 权限请求
     * @param callBack    权限请求结果回调
     * @param permission  需要请求的权限
     */
    public static void requestSelfPermission(@NonNull Context context, final int requestCode,
                                             PermissionCallBack callBack, String... permission) {
        PermissionHelper permissionHelper = PermissionHelper.getInstance((Activity) context);
        // PermissionHelper is looked up per Activity and reports through callBack under the
        // caller's requestCode.
        permissionHelper.hasPermission(requestCode, permission, callBack);
    }

    public static void setPasswordVisibility(boolean visibility, EditText editText) {
        if (visibility) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Both branches put the cursor after the last character, so toggling leaves it at the
            // end of the text.
            editText.setSelection(editText.getText().length());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editText.setSelection(editText.getText().length());
        }
    }

    public static boolean validateInput(Context context, String username, String password) {
        // The username is checked first; on failure the password is not checked, so at most one
        // toast is raised, and it may be suppressed by the toast flag.
        if (!ValidatorUtil.validateUserName(username)) {
            showShortToast(context, "账号不能少于6位");
            return false;
        }
        return validatePassword(context, password);
    }

    public static boolean validatePassword(Context context, String password) {
        if (!ValidatorUtil.validatePassword(password)) {
            showShortToast(context, "密码不能少于6位哦～");
            return false;
        }
        return true;
    }

    public static boolean validateSmsCode(Context context, String smsCode) {
        // Only the length is checked, and a null smsCode throws NullPointerException.
        if (smsCode.length() != 4) {
            showShortToast(context, "验证码为4位数字哦～");
            return false;
        }
        return true;
    }

    public static boolean validateTel(Context context, String tel) {
        if (!ValidatorUtil.validatePhoneNum(tel)) {
            showShortToast(context, "手机号码不正确～");
            return false;
        }
        return true;
    }

    public static void startActivity(Activity context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    public static void startAndFinishActivity(Activity context, Class<?> clazz) {
        // finish only marks the activity to close, so the intent still starts from it afterwards.
        context.finish();
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    /**
     * 消息总线，解藕
     */
    public static void onClick(Context context, View v) {
        LogUtil.d("base onclick");
        if (v.getTag() != null) {
            // Any non-null tag must be a String, or the cast throws ClassCastException; views with
            // no tag send nothing.
            String tag = (String) v.getTag();
            LogUtil.d("v.getTag() = " + tag);
            // Observers receive the tag together with the context, so handlers switch on the tag
            // instead of on view ids.
            ObserverManager.getInstance().notifyObservers(new EventMessage(tag, context));
        }
    }

    /**
     * 获取屏幕密度
     */
    public static float getDensity(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the metrics of the window's default display into dm, whose density is the dp-to-px
        // scale.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    /**
     * 自定义Toast的显示内容
     */
    private static Toast makeToastText(Context context, String message, int length) {
        // Inflates the shared custom toast layout and fills its message view; the id-based
        // overload below does the same with a string resource.
        View layout = LayoutInflater.from(context).inflate(UIManager.getLayout(context, "zw_core_toast"), null);
        TextView text = layout.findViewById(UIManager.getID(context, "zw_res2_tv_message"));
        text.setText(message);
        // A fresh Toast each time; the one held in sToast is not cancelled, so toasts may queue.
        sToast = new Toast(context);
        sToast.setDuration(length);
        sToast.setView(layout);
        sToast.show();
        return sToast;
    }

    private static Toast makeToastText(Context context, int resId, int length) {
        View layout = LayoutInflater.from(context).inflate(
                UIManager.getLayout(context, "zw_core_toast"), null);
        TextView text = layout.findViewById(UIManager.getID(context, "zw_res2_tv_message"));
        text.setText(context.getResources().getText(resId));
        sToast = new Toast(context);
        sToast.setDuration(length);
        sToast.setView(layout);
        sToast.show();
        return sToast;
    }

    public static void jumpToBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Throws ActivityNotFoundException if nothing can handle the parsed URI.
        context.startActivity(intent);
    }
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values: at density 2.75, 10dp gives 27.5
        // + 0.5 = 28.0, so 28. For negatives the cast truncates toward zero: -10dp gives -27.5 +
        // 0.5 = -27.
        return (int) (dpValue * scale + 0.5f);
    }
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 28px at density 2.75 gives 10.18 + 0.5 = 10.68, truncated to
        // 10.
        return (int) (pxValue / scale + 0.5f);
    }




    public static void showLoginToastOnUiThread(final Context context, final SpannableString message) {
        // Returns quietly on a null context, as the String short toast does; this path ignores the
        // shared toast flag.
        if (context == null) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginToast = makeLoginToastText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
            }
        });
    }

    private static Toast  makeLoginToastText(Context context, SpannableString message, int length) {
        View layout = LayoutInflater.from(context).inflate(UIManager.getLayout(context, "zw_res4_white_toast"), null);
        TextView text = layout.findViewById(UIManager.getID(context, "zw_res4_tv_message"));
        text.setText(message);
        // Cancelling the previous login toast first makes a new message replace it at once instead
        // of waiting behind it.
        if (loginToast != null){
            loginToast.cancel();
        }
        loginToast = new Toast(context);
        loginToast.setDuration(length);
        loginToast.setView(layout);
        // Placed at the top of the screen with no offset, unlike the default position used by the
        // other toasts.
        loginToast.setGravity(Gravity.TOP, 0 , 0);
        loginToast.show();
        return loginToast;
    }

}

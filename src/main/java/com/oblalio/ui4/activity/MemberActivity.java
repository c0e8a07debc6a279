/*
 * Shows the user's sub-accounts ("members"), fetched with the access token passed in the launching
 * intent, in one of two modes. Login mode lets the user tick one member as the default and tap a
 * row to log in as it, returning an authorize code in the result. Manage mode lets the user
 * switch, rename or add members. Both adapters and the add limit read the shared memberList, and
 * all popups reuse the single dialog field. onCreate must run initView before initVariable, which
 * needs the views and overwrites type, and both before initData, whose callbacks refresh whichever
 * adapter initVariable installed.
 */
package com.oblalio.ui4.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.oblalio.core.UnionSDK;
import com.oblalio.core.common.constants.UnionCode;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.server.account.AccountManager;
import com.oblalio.core.server.login.LoginResponse;
import com.oblalio.core.server.login.MemberBean;
import com.oblalio.core.server.login.MemberHintBean;
import com.oblalio.core.status.SDKMemberInfo;
import com.oblalio.core.utils.PreferenceUtil;
import com.oblalio.core.utils.UiUtil;
import com.oblalio.core.utils.log.JLog;
import com.oblalio.core.weight.ResizableImageView;
import com.oblalio.ui.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.Collections;

public class MemberActivity extends BaseFragmentActivity {

    private ResizableImageView bgImg;
    private ListView accountLv;
    /**
     * Upper bound on list size for the add button; stays 10 unless getMemberHint succeeds and
     * replaces it with the server's create_max.
     */
    private int maxNum = 10;
    /**
     * Sent with every AccountManager call; when it is empty, initData closes the screen before any
     * request is made.
     */
    private String accessToken;
    private LoginMemberAdapter loginMemberAdapter;
    private MemberAdapter memberAdapter;
    private ImageView memberHintIv;
    private TextView memberHintTv;
    private TextView memberAddBtn;
    private TextView title;
    private ImageView goBackIv;
    private RelativeLayout rootLayout;
    private LinearLayout memberLayout;
    /**
     * Id of the member last logged in, loaded from preferences in initData and updated by
     * memberLogin; both adapters restyle the row whose id equals it.
     */
    private int memberId = -1;
    /**
     * Shared by the hint, add, rename and login-hint popups; each show replaces the reference, so
     * dismiss always acts on the most recently created dialog.
     */
    private Dialog dialog;
    private AccountManager mAccountManager;
    /**
     * Picasso callback that, once a bitmap arrives, installs it as the background of bgImg;
     * failure and placeholder events are ignored.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            BitmapDrawable background = new BitmapDrawable(bitmap);
            if (bgImg == null) {
                JLog.v("linearLayout == null");
                return;
            }

            // setBackground exists only from API 16, so older devices fall back to the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                bgImg.setBackground(background);
            } else {
                bgImg.setBackgroundDrawable(background);
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
    /**
     * Tip text from getMemberHint; while it stays empty, showHintDialog keeps the text already in
     * the dialog layout.
     */
    private String msg = "";
    private Context mContext;
    /**
     * Selects the list mode; it is read twice, but the value from the "type" extra in initVariable
     * replaces the one from initView.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, and initView calls
        // setContentView, so this line has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        UiUtil.hideProgressDialog(this);
        initView();
        initVariable();
        initListener();
        initData();
    }

    /**
     * Issues two independent requests, the member list and the hint, whose callbacks can arrive in
     * either order; nothing waits for the hint before the list is shown.
     */
    private void initData() {
        if (TextUtils.isEmpty(accessToken)) {
            UiUtil.showLongToastOnUiThread(mContext, "Token获取失败，请重试");
            MemberActivity.this.finish();
        } else {
            // Loaded before the list arrives so that getView can mark the current member on the
            // first draw.
            memberId = PreferenceUtil.getInt(mContext, SDKMemberInfo.account, "login_member_id");
            this.mAccountManager.getMemberList(accessToken, new UnionCallBack<ArrayList<MemberBean>>() {
                @Override
                public void onSuccess(final ArrayList<MemberBean> members) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Appends rather than replaces: memberList starts empty here, and a
                            // later add-member refresh clears it first.
                            memberList.addAll(members);
                            // Only the adapter that initVariable attached exists; with any other
                            // type value neither is notified.
                            if (type == UnionCode.ListViewType.LISTVIEW_RES_ACCOUNT_LOGIN) {
                                loginMemberAdapter.notifyDataSetChanged();
                            } else if (type == UnionCode.ListViewType.LISTVIEW_RES_ACCOUNT_MANAGE) {
                                memberAdapter.notifyDataSetChanged();
                            }

                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    // Without a member list the screen has nothing to show, so a failed fetch
                    // closes it.
                    MemberActivity.this.finish();
                }
            });
            // On failure the defaults stay in place: maxNum 10 and an empty tip.
            this.mAccountManager.getMemberHint(accessToken, new UnionCallBack<MemberHintBean>() {
                @Override
                public void onSuccess(MemberHintBean memberHintBean) {
                    msg = memberHintBean.getTip();
                    // Written on whatever thread the callback uses and read later in the
                    // add-button click to enforce the limit.
                    maxNum = memberHintBean.getCreate_max();
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }
    }

    /**
     * Binds every view by resource name through UIManager, creates the AccountManager used by all
     * requests, and reads the token from the intent.
     */
    @Override
    protected void initView() {
        mContext = this;
        setContentView(UIManager.getLayout(this, "zw_res4_activity_member"));
        View decorView = getWindow().getDecorView();

        bgImg = decorView.findViewById(UIManager.getID(this, "zw_res4_linear"));
        title = decorView.findViewById(UIManager.getID(this, "zw_res4_title"));
        accountLv = decorView.findViewById(UIManager.getID(this, "zw_res4_account_lv"));
        memberHintIv = decorView.findViewById(UIManager.getID(this, "zw_res4_member_hint_iv"));
        memberHintTv = decorView.findViewById(UIManager.getID(this, "zw_res4_member_hint_tv"));
        memberAddBtn = decorView.findViewById(UIManager.getID(this, "zw_res4_add_member_btn"));
        goBackIv = decorView.findViewById(UIManager.getID(this, "zw_res4_back"));
        rootLayout = decorView.findViewById(UIManager.getID(this, "zw_res4_root_layout"));
        memberLayout = decorView.findViewById(UIManager.getID(this, "zw_res4_member_layout"));
        mAccountManager = new AccountManager();

        Intent intent = getIntent();
        this.type = intent.getIntExtra("ListViewType", UnionCode.ListViewType.LISTVIEW_RES_ACCOUNT_LOGIN);
        this.accessToken = intent.getStringExtra("access_token");
    }

    @Override
    protected void initVariable() {
        // Any value other than the two known modes installs no adapter, leaves the title unset and
        // registers no close handlers.
        this.type = getIntent().getIntExtra("type", 0);
        accountLv.setVerticalScrollBarEnabled(false);
        if (this.type == UnionCode.ListViewType.LISTVIEW_RES_ACCOUNT_LOGIN) {
            loginMemberAdapter = new LoginMemberAdapter();
            accountLv.setAdapter(loginMemberAdapter);
            title.setText("选择小号登录");
        } else if (this.type == UnionCode.ListViewType.LISTVIEW_RES_ACCOUNT_MANAGE) {
            memberAdapter = new MemberAdapter();
            accountLv.setAdapter(memberAdapter);
            title.setText("小号管理");
            // In manage mode the screen acts as a floating card: the root becomes transparent, and
            // a tap on it closes the activity.
            rootLayout.setBackgroundColor(getResources().getColor(UIManager.getColor(this, "zw_res4_transparent")));
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberActivity.this.finish();
                }
            });
            // The empty listener makes the card clickable, so taps on its blank areas are consumed
            // here instead of reaching the root and closing the screen.
            memberLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            goBackIv.setVisibility(View.VISIBLE);
            goBackIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberActivity.this.finish();
                }
            });
        }
    }

    /**
     * Wires the hint icon and hint text to the same dialog, and the add button to the
     * create-member flow.
     */
    @Override
    protected void initListener() {
        memberHintIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHintDialog();
            }
        });
        memberHintTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHintDialog();
            }
        });

        memberAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with 10 members and the default maxNum of 10, 10 < 10 is false, so the
                // "full" toast appears instead of the dialog.
                if (memberList.size() < maxNum) {
                    final View dialogView = LayoutInflater.from(mContext).inflate(UIManager.getLayout(mContext, "zw_res4_dialog_member_add"), null);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog = new AlertDialog.Builder(mContext).create();
                            dialog.show();
                            // AlertDialog builds its own layout when first shown, so the custom
                            // view has to be set after show() to take effect.
                            dialog.getWindow().setContentView(dialogView);
                            // AlertDialog sets this flag when it finds no text input, which blocks
                            // the soft keyboard; clearing it lets the name field open the
                            // keyboard.
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                            final EditText nameEt = dialogView.findViewById(UIManager.getID(mContext, "zw_res4_etx_member"));
                            Button cancelBtn = dialogView.findViewById(UIManager.getID(mContext, "zw_res4_btn_cancel"));
                            cancelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            Button submitBtn = dialogView.findViewById(UIManager.getID(mContext, "zw_res4_btn_submit"));
                            submitBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final String nameStr = nameEt.getText().toString();
                                    if (TextUtils.isEmpty(nameStr)) {
                                        UiUtil.showLongToastOnUiThread(mContext, "请输入用户名后提交");
                                    } else {
                                        mAccountManager.createMember(accessToken, nameStr, new UnionCallBack<MemberBean>() {
                                            @Override
                                            public void onSuccess(MemberBean memberBean) {
                                                // Reloads the whole list rather than inserting the
                                                // returned memberBean, so order and ids follow the
                                                // server.
                                                mAccountManager.getMemberList(accessToken, new UnionCallBack<ArrayList<MemberBean>>() {
                                                    @Override
                                                    public void onSuccess(final ArrayList<MemberBean> members) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Emptied for both modes before refilling, so the
                                                                // fresh server list replaces the old rows instead of
                                                                // being appended to them.
                                                                memberList.clear();
                                                                if (type == UnionCode.ListViewType.LISTVIEW_RES_ACCOUNT_LOGIN) {
                                                                    // keep the currently checked member at the top of the list
                                                                    if (loginMemberAdapter.clickId != -1) {
                                                                        // Un-draws the checkbox on the old holder but keeps
                                                                        // clickId, so getView re-checks whichever row now
                                                                        // holds that member.
                                                                        loginMemberAdapter.clear();
                                                                        // Swaps rather than moves: for members [A, B, C]
                                                                        // with C checked, swapping index 0 and 2 gives [C,
                                                                        // B, A].
                                                                        for (int i = 0; i < members.size(); i++) {
                                                                            if (members.get(i).getMemberId() == loginMemberAdapter.clickId) {
                                                                                Collections.swap(members, 0, i);
                                                                                break;
                                                                            }
                                                                        }
                                                                    }
                                                                    memberList.addAll(members);
                                                                    // Cleared again because the holders are about to be
                                                                    // rebound; getView sets it back when it binds the
                                                                    // row matching clickId.
                                                                    loginMemberAdapter.clickHolder = null;
                                                                    loginMemberAdapter.notifyDataSetChanged();
                                                                } else if (type == UnionCode.ListViewType.LISTVIEW_RES_ACCOUNT_MANAGE) {
                                                                    memberList.addAll(members);
                                                                    memberAdapter.notifyDataSetChanged();
                                                                }

                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onFailure(String msg) {
                                                        UiUtil.showLongToastOnUiThread(mContext, msg);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure(final String msg) {
                                                MemberActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        UiUtil.showLongToastOnUiThread(mContext, msg);
                                                    }
                                                });
                                            }
                                        });
                                        // Runs right after the request is issued, so the dialog
                                        // closes before the create result is known; failures
                                        // surface only as a toast.
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    MemberActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UiUtil.showLongToastOnUiThread(mContext, "当前创建小号数已满");
                        }
                    });
                }
            }
        });
    }

    /**
     * Inflates the hint layout, fills in the server tip when one was loaded, and shows it with a
     * single dismiss button.
     */
    private void showHintDialog() {
        final View view = LayoutInflater.from(mContext).inflate(UIManager.getLayout(mContext, "zw_res4_dialog_member_hint"), null);
        // With an empty tip the layout's built-in text is shown unchanged.
        if (!TextUtils.isEmpty(msg)) {
            TextView tv = view.findViewById(UIManager.getID(mContext, "zw_res4_content"));
            tv.setText(msg);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new AlertDialog.Builder(mContext).create();
                dialog.show();
                dialog.getWindow().setContentView(view);
                Button btn = view.findViewById(UIManager.getID(mContext, "zw_res4_btn_know"));
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    // The back key is only logged; the screen is left through its own controls.
    @Override
    public void onBackPressed() {
        JLog.v("类型", type);
    }

    /**
     * The progress dialog is hidden before super.onDestroy so that it does not outlive the
     * activity window.
     */
    @Override
    protected void onDestroy() {
        UiUtil.hideProgressDialogOnUiThread(this);
        super.onDestroy();
    }

    /**
     * Manage-mode adapter: each row offers switch and rename actions on the member at that
     * position.
     */
    private class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return memberList.size();
        }

        @Override
        public Object getItem(int i) {
            return memberList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final MemberBean item = memberList.get(position);
            // A new row is inflated on every call and the recycled view is ignored, so listeners
            // and styling are always rebuilt from the current item.
            View row = getLayoutInflater().inflate(UIManager.getLayout(mContext, "zw_res4_item_member"), null);
            TextView name = row.findViewById(UIManager.getID(mContext, "zw_res4_account"));
            final LinearLayout rowLayout = row.findViewById(UIManager.getID(mContext, "zw_res4_member_layout"));
            final TextView tv = row.findViewById(UIManager.getID(mContext, "zw_res4_tv_now_login"));
            name.setText(item.getMemberName());
            TextView change = row.findViewById(UIManager.getID(mContext, "zw_res4_tv_change"));
            final TextView update = row.findViewById(UIManager.getID(mContext, "zw_res4_tv_update"));

            // The current member's row shows the "now logged in" label with a violet background
            // and no switch action; every other row gets the gray style with the switch action
            // shown.
            if (memberId == item.getMemberId()) {
                tv.setVisibility(View.VISIBLE);
                change.setVisibility(View.GONE);
                update.setTextColor(getResources().getColor(UIManager.getColor(mContext, "zw_res4_account_color_black")));
                update.setBackgroundResource(UIManager.getDrawable(mContext, "zw_res4_circular_white_bg"));
                rowLayout.setBackgroundResource(UIManager.getDrawable(mContext, "zw_res4_violet_circular"));
                name.setTextColor(getResources().getColor(UIManager.getColor(mContext, "zw_res4_white")));
            } else {
                tv.setVisibility(View.GONE);
                change.setVisibility(View.VISIBLE);
                update.setTextColor(getResources().getColor(UIManager.getColor(mContext, "zw_res4_account_color_black")));
                update.setBackgroundResource(UIManager.getDrawable(mContext, "zw_res4_black_border_20"));
                rowLayout.setBackgroundResource(UIManager.getDrawable(mContext, "zw_res4_gray_circular"));
                name.setTextColor(getResources().getColor(UIManager.getColor(mContext, "zw_res4_account_color_black")));
            }

            change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switching does not log in directly: it stores the target id in
                    // SDKMemberInfo, logs out through the SDK and returns RESULT_OK for the caller
                    // to continue.
                    SDKMemberInfo.memberId = item.getMemberId();
                    // Sets the stored default member back to -1, which matches the adapter's
                    // "nothing checked" value.
                    PreferenceUtil.putInt(mContext, SDKMemberInfo.account, "default_member_id", -1);
                    UnionSDK.getInstance().logout(mContext);
                    MemberActivity.this.setResult(RESULT_OK);
                    MemberActivity.this.finish();
                }
            });

            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final View dialogView = LayoutInflater.from(mContext).inflate(UIManager.getLayout(mContext, "zw_res4_dialog_member_add"), null);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog = new AlertDialog.Builder(mContext).create();
                            dialog.show();
                            dialog.getWindow().setContentView(dialogView);
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                            final EditText nameEt = dialogView.findViewById(UIManager.getID(mContext, "zw_res4_etx_member"));
                            Button cancelBtn = dialogView.findViewById(UIManager.getID(mContext, "zw_res4_btn_cancel"));
                            TextView title = dialogView.findViewById(UIManager.getID(mContext, "zw_res4_title"));
                            title.setText("修改小号");
                            cancelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            Button submitBtn = dialogView.findViewById(UIManager.getID(mContext, "zw_res4_btn_submit"));
                            submitBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final String nameStr = nameEt.getText().toString();
                                    if (TextUtils.isEmpty(nameStr)) {
                                        UiUtil.showLongToastOnUiThread(mContext, "请输入用户名后提交");
                                    } else if (nameStr.equals(item.getMemberName())) {
                                        UiUtil.showLongToastOnUiThread(mContext, "用户名不能与原用户名相同");
                                    } else {
                                        mAccountManager.editMember(accessToken, item.getMemberId(), nameStr, new UnionCallBack<MemberBean>() {
                                            @Override
                                            public void onSuccess(final MemberBean memberBean) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Updates the item in place at the position captured
                                                        // when the row was bound, using the name and id from
                                                        // the server's response.
                                                        memberList.get(position).setMemberName(memberBean.getMemberName());
                                                        memberList.get(position).setMemberId(memberBean.getMemberId());
                                                        memberAdapter.notifyDataSetChanged();
                                                        dialog.dismiss();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure(final String msg) {
                                                MemberActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        UiUtil.showLongToastOnUiThread(mContext, msg);
                                                    }
                                                });
                                            }
                                        });

                                    }
                                }
                            });
                        }
                    });
                }
            });

            return row;
        }
    }

    /**
     * Explains that the ticked member will be logged in automatically; skipped for good once the
     * user has ticked the dialog's "don't show again" box.
     */
    private void showMemberHintDialog(final MemberBean memberBean) {
        if (PreferenceUtil.getBoolean(mContext, SDKMemberInfo.account, "member_login_hint")) {
            return;
        }

        final View view = LayoutInflater.from(mContext).inflate(UIManager.getLayout(mContext, "zw_res4_dialog_member_login_hint"), null);

        TextView tv = view.findViewById(UIManager.getID(mContext, "zw_res4_account_name"));
        String accountStr = "启动游戏将自动登录“" + memberBean.getMemberName() + "”";
        // Colors only the name: the fixed prefix is 10 characters long and the closing quote is
        // left out, so for the name "abc" the 14-character string gets a span over 10 to 13.
        tv.setText(changeTextColor(accountStr, 10, accountStr.length() - 1, UIManager.getColor(mContext, "zw_res4_title_color_blue")));

        final CheckBox cb = view.findViewById(UIManager.getID(mContext, "zw_res4_chk_agreement"));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new AlertDialog.Builder(mContext).create();
                dialog.show();
                dialog.getWindow().setContentView(view);
                Button btn = view.findViewById(UIManager.getID(mContext, "zw_res4_btn_know"));
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checkbox is read only on dismiss, so the preference is written only
                        // if the box is ticked when the button is pressed.
                        if (cb.isChecked()) {
                            PreferenceUtil.putBoolean(mContext, SDKMemberInfo.account, "member_login_hint", true);
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * On success it records the member as the last login in memory, in SDKMemberInfo and in
     * preferences (where initData reads it next time), then returns the authorize code to the
     * caller and finishes.
     */
    private void memberLogin(final int id) {
        mAccountManager.memberLogin(accessToken, id, new UnionCallBack<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                Intent intent = new Intent();
                intent.putExtra("authorize_code", loginResponse.getAuthorizeCode());
                // The member id, converted to a string, is returned as the account value alongside
                // the authorize code.
                intent.putExtra("union_user_account", id + "");
                memberId = id;
                SDKMemberInfo.memberId = id;
                PreferenceUtil.putInt(mContext, SDKMemberInfo.account, "login_member_id", id);
                String accountStr = "成功登录小号“" + SDKMemberInfo.memberName + "”";
                // The prefix is 7 characters and the closing quote is excluded, so the span covers
                // exactly SDKMemberInfo.memberName; note that this name is not taken from the
                // member being logged in.
                UiUtil.showLoginToastOnUiThread(mContext, changeTextColor(accountStr, 7, accountStr.length() - 1, UIManager.getColor(mContext, "zw_res4_title_color_violet")));
                MemberActivity.this.setResult(RESULT_OK, intent);
                MemberActivity.this.finish();
            }

            @Override
            public void onFailure(final String msg) {
                MemberActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.showLongToastOnUiThread(mContext, msg);
                    }
                });
            }
        });

    }

    /**
     * Login-mode adapter: tapping a row logs in as that member, and the checkbox marks at most one
     * member as the default.
     */
    private class LoginMemberAdapter extends BaseAdapter {
        /**
         * Holder currently drawing the checked member, or null when that row is off screen or
         * nothing is checked; used to uncheck the old row when another is checked.
         */
        ViewHolder clickHolder = null;
        /**
         * Member id of the checked row, -1 for none; it survives scrolling and list reloads, and
         * getView restores the check from it.
         */
        int clickId = -1;

        /**
         * Resets the visuals of the checked holder and forgets the holder but not clickId.
         */
        void clear() {
            if (clickHolder != null) {
                clickHolder.tv.setTextColor(getResources().getColor(UIManager.getColor(mContext, "zw_res4_color_gray")));
                clickHolder.cb.setChecked(false);
            }
            clickHolder = null;
        }

        class ViewHolder {
            TextView name;
            CheckBox cb;
            TextView tv;
            LinearLayout layout;
        }


        @Override
        public int getCount() {
            return memberList.size();
        }

        @Override
        public Object getItem(int position) {
            return memberList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MemberBean item = memberList.get(position);
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the view tag, so the findViewById lookups run
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(UIManager.getLayout(mContext, "zw_res4_item_member_login"), null);
                holder = new ViewHolder();
                holder.name = convertView.findViewById(UIManager.getID(mContext, "zw_res4_account"));
                holder.cb = convertView.findViewById(UIManager.getID(mContext, "zw_res4_chk_agreement"));
                holder.tv = convertView.findViewById(UIManager.getID(mContext, "zw_res4_tv_agreement"));
                holder.layout = convertView.findViewById(UIManager.getID(mContext, "zw_res4_layout_agreement"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (memberId == item.getMemberId()) {
                String content = item.getMemberName() + " (上次登录) ";
                // The marker suffix is 8 characters, starting with a space; starting the span 7
                // from the end colors everything except that space, so for a 2-character name the
                // span covers 3 to 10.
                holder.name.setText(changeTextColor(content, content.length() - 7, content.length(), UIManager.getColor(mContext, "zw_text_color_light")));
            } else {
                holder.name.setText(item.getMemberName());
            }

            holder.tv.setTextColor(getResources().getColor(UIManager.getColor(mContext, "zw_res4_color_gray")));

            final ViewHolder finalHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The default is saved only if this row is ticked at the moment of the tap;
                    // the login runs either way.
                    if (finalHolder.cb.isChecked()) {
                        PreferenceUtil.putInt(mContext, SDKMemberInfo.account, "default_member_id", item.getMemberId());
                    }
                    memberLogin(item.getMemberId());
                }
            });
            // Every bind sets the checkbox explicitly, so a recycled view never keeps another
            // member's tick.
            if (clickId == item.getMemberId()) {
                holder.cb.setChecked(true);
                holder.tv.setTextColor(getResources().getColor(UIManager.getColor(mContext, "zw_res4_account_color_black")));
                clickHolder = holder;
            } else {
                holder.cb.setChecked(false);
                holder.tv.setTextColor(getResources().getColor(UIManager.getColor(mContext, "zw_res4_color_gray")));
                // A recycled holder no longer draws the checked member.
                if (clickHolder == holder) clickHolder = null;
            }
            // A CheckBox toggles itself before its click listener runs, so isChecked here is
            // already the new state.
            holder.cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous holder is unchecked before clickHolder is reassigned; in the
                    // other order the new row would be unchecked instead.
                    if (finalHolder.cb.isChecked()) {
                        finalHolder.tv.setTextColor(getResources().getColor(UIManager.getColor(mContext, "zw_res4_account_color_black")));
                        showMemberHintDialog(item);
                        if (clickHolder != null) {
                            clickHolder.tv.setTextColor(getResources().getColor(UIManager.getColor(mContext, "zw_res4_color_gray")));
                            clickHolder.cb.setChecked(false);
                        }
                        clickId = item.getMemberId();
                        clickHolder = finalHolder;
                    } else {
                        finalHolder.tv.setTextColor(getResources().getColor(UIManager.getColor(mContext, "zw_res4_color_gray")));
                        clickHolder = null;
                        clickId = -1;
                    }
                }
            });
            // The label area toggles the checkbox by hand and then keeps clickId and clickHolder
            // in the same state the checkbox handler would.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalHolder.cb.isChecked()) {
                        finalHolder.cb.setChecked(false);
                        finalHolder.tv.setTextColor(getResources().getColor(UIManager.getColor(mContext, "zw_res4_color_gray")));
                        clickHolder = null;
                        clickId = -1;
                    } else {
                        finalHolder.cb.setChecked(true);
                        finalHolder.tv.setTextColor(getResources().getColor(UIManager.getColor(mContext, "zw_res4_account_color_black")));
                        showMemberHintDialog(item);
                        if (clickHolder != null) {
                            clickHolder.tv.setTextColor(getResources().getColor(UIManager.getColor(mContext, "zw_res4_color_gray")));
                            clickHolder.cb.setChecked(false);
                        }
                        clickHolder = finalHolder;
                        clickId = item.getMemberId();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Wraps content in a SpannableString that colors the characters from start up to but not
     * including end; color is a resource id resolved through getResources.
     */
    private SpannableString changeTextColor(String content, int start, int end, int color) {
        SpannableString ss = new SpannableString(content);
        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge is not colored; a start or end
        // outside the string makes setSpan throw.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Single list shared by both adapters and the add-member limit; every change to it shown here
     * runs through runOnUiThread before the adapter is notified.
     */
    private ArrayList<MemberBean> memberList = new ArrayList<>();

}

/*
 * Manages the floating user-center window through a FloatViewManager. init stores the context and
 * creates the manager. Show, hide and release reach that manager only after init; before it, show
 * and hide log a warning and release does nothing. setUserInfo, registerLogoutCallback and
 * onActivityResult have empty bodies.
 */
package com.oblalio.core.usercenter.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.interfaces.IUserCenter;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.usercenter.widget.FloatViewManager;
import com.oblalio.core.utils.LogUtil;

public class UserCenter implements IUserCenter {

	private FloatViewManager mFloatWindowManager;
	private Context mContext;
	/**
	 * Set only by init and never cleared, not even by release.
	 */
	private boolean isInit = false;

	@Override
	public void init(final Context context) {
		isInit = true;
		mContext = context;
		mFloatWindowManager = new FloatViewManager(mContext);
	}

	//显示功能
	@Override
	public void showFloatWindow(Context context) throws Exception {
		if(isInit){
			Log.d("UserCenterInfo", "UserCenter showFloatWindow");
			mFloatWindowManager.show();
		}else{
			LogUtil.w("UserCenter is not init");
		}
	}

	//隐藏功能
	@Override
	public void hideFloatWindow(Context context) throws Exception {
		if(isInit){
			Log.d("UserCenterInfo", "UserCenter hideFloatWindow");
			mFloatWindowManager.hide();
		}else{
			LogUtil.w("UserCenter is not init");
		}
	}

	@Override
	public void setUserInfo(UnionUserInfo userInfo) {
	}

	@Override
	public void release() throws Exception {
		// Called before init, release returns without logging anything.
		if(isInit){
			mFloatWindowManager.release();
			Log.d("UserCenterInfo", "UserCenter release");
		}
	}

	@Override
	public void registerLogoutCallback(UnionCallBack callback) throws Exception {

	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) throws Exception {

    }
}

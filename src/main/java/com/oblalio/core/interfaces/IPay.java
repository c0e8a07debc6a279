/*
 * A payment method that needs the activity result passed in, together with the Activity that
 * received it.
 */
package com.oblalio.core.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * 支付方式
 */
public interface IPay {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}

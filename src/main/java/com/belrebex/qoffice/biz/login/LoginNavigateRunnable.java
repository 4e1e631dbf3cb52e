/*
 * Moves from the splash screen to the login screen and then closes the splash. On API 16 and up it
 * starts LoginActivity with a scene transition that shares the splash's emblem view under the name
 * "shareTransition". Below that it uses LoginActivity.startActivity.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;

class LoginNavigateRunnable implements Runnable {
  final SplashActivity activity;

  LoginNavigateRunnable(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      Intent intent = new Intent(activity, LoginActivity.class);
      Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, activity.img_emblem, "shareTransition").toBundle();
      activity.startActivity(intent, options);

    } else {
      LoginActivity.startActivity(activity);
    }
    // The splash is finished 500 ms later, and only if nothing else has already finished it by
    // then.
    new Handler().postDelayed(this::finishIfAlive, 500);
  }

  final void finishIfAlive() {
    if (!activity.isFinishing()) {
      activity.finish();
    }
  }
}

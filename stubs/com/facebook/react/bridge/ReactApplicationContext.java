// Stand-in for React Native's bridge ReactApplicationContext: wraps the application's context and
// keeps the activity that the host last resumed.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {
  private Activity currentActivity;

  public ReactApplicationContext(Context context) {
    super(context.getApplicationContext());
  }

  public void onHostResume(Activity activity) {
    currentActivity = activity;
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }
}

package com.zenrolor.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXEntryActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Pass the WeChat callback intent to the module, then close
    WeChatModule.handleIntent(getIntent());
    finish();
  }
}

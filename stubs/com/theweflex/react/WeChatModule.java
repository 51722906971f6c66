// Stand-in for the React Native WeChat module, which forwards to the WeChat SDK (not run here):
// it keeps each intent handed to it, so the host sees every WeChat response arrive.
package com.theweflex.react;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeChatModule {
  public static final List<Intent> handledIntents = new CopyOnWriteArrayList<>();

  public static void handleIntent(Intent intent) {
    handledIntents.add(intent);
  }
}

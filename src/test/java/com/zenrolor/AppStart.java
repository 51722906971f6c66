/*
 * Runs the app's start-up path once under Robolectric and prints what each step yields. It
 * registers the package's modules against a context with a resumed activity, pays through Alipay
 * and waits for the promise, has GetNewVision start the market page, then creates both WeChat
 * callback activities and prints the intents WeChatModule received. Nothing is asserted; the
 * output is for reading.
 */
package com.zenrolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.*;
import com.theweflex.react.WeChatModule;
import com.zenrolor.alipay.AlipayModule;
import com.zenrolor.newVersion.GetNewVersion;
import com.zenrolor.wxapi.*;

import java.util.*;
import java.util.concurrent.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

// The start: does React Native's part for the app's modules, then WeChat's for its callbacks.
// Run: mvn -q test -Dtest=AppStart
@RunWith(RobolectricTestRunner.class)
public class AppStart {
  @Test
  public void start() throws Exception {
    ReactApplicationContext context =
        new ReactApplicationContext(RuntimeEnvironment.getApplication());
    Activity activity = Robolectric.setupActivity(Activity.class);
    // launchAppDetail starts its intent from the current activity, so one is resumed before any
    // module runs.
    context.onHostResume(activity);
    Map<String, NativeModule> modules = new HashMap<>();
    for (NativeModule module : new ZenrolorPackage().createNativeModules(context)) {
      modules.put(module.getName(), module);
    }
    // pay resolves on another thread, so the future carries the value back, and get gives up after
    // ten seconds.
    CompletableFuture<Object> paid = new CompletableFuture<>();
    ((AlipayModule) modules.get("Alipay")).pay("app_id=1&method=alipay.trade.app.pay",
        paid::complete);
    System.out.println("\nAlipay.pay resolved " + paid.get(10, TimeUnit.SECONDS));
    ((GetNewVersion) modules.get("GetNewVision")).launchAppDetail();
    // The shadow hands back the intent the activity started, and toUri(0) prints its action and
    // data.
    System.out.println("GetNewVision.launchAppDetail started "
        + shadowOf(activity).getNextStartedActivity().toUri(0));
    for (Class<?> type : List.of(WXEntryActivity.class, WXPayEntryActivity.class)) {
      // The explicit intent naming the app's package launches each activity as WeChat would, and
      // create() alone is enough for it to pass the intent on.
      Robolectric.buildActivity(type.asSubclass(Activity.class),
          new Intent().setClassName("com.zenrolor", type.getName())).create();
    }
    System.out.println("WeChatModule received " + WeChatModule.handledIntents);
  }
}

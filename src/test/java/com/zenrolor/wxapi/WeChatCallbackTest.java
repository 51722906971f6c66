/*
 * Checks that each WeChat callback activity is declared exported under its own class name, and
 * that creating it passes its launch intent to WeChatModule.handleIntent exactly once and then
 * finishes.
 */
package com.zenrolor.wxapi;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.theweflex.react.WeChatModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {

  @Test
  public void entryActivityHandsTheCallbackOnAndFinishes() {
    assertHandsOnAndFinishes(WXEntryActivity.class);
  }

  @Test
  public void payEntryActivityHandsThePayResultOnAndFinishes() {
    assertHandsOnAndFinishes(WXPayEntryActivity.class);
  }

  // Starts the activity as WeChat does: an explicit intent that the manifest resolves.
  private void assertHandsOnAndFinishes(Class<? extends Activity> type) {
    Intent intent = new Intent().setClassName("com.zenrolor", type.getName());
    ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(intent, 0);
    assertEquals(type.getName(), resolved.activityInfo.name);
    // WeChat starts these from its own process, which only exported activities allow.
    assertTrue(resolved.activityInfo.exported);

    // The list is static and outlives each test, so it is cleared here, or the size check would
    // also count the other test's intent.
    WeChatModule.handledIntents.clear();
    Activity activity = Robolectric.buildActivity(type, intent).create().get();
    assertEquals(1, WeChatModule.handledIntents.size());
    // The same object, not an equal copy, must be handed on.
    assertSame(activity.getIntent(), WeChatModule.handledIntents.get(0));
    assertTrue(activity.isFinishing());
  }
}

package com.zenrolor.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.theweflex.react.WeChatModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {

  @Test
  public void entryActivityHandsTheCallbackOnAndFinishes() {
    assertHandsOnAndFinishes(WXEntryActivity.class, 1);
  }

  @Test
  public void payEntryActivityHandsThePayResultOnAndFinishes() {
    assertHandsOnAndFinishes(WXPayEntryActivity.class, 5);
  }

  // Starts the activity as WeChat does: an explicit intent that the manifest resolves.
  private void assertHandsOnAndFinishes(Class<? extends Activity> type, int commandType) {
    Intent intent = new Intent().setClassName("com.zenrolor", type.getName())
        .putExtra("_wxapi_command_type", commandType);
    ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(intent, 0);
    assertEquals(type.getName(), resolved.activityInfo.name);
    assertTrue(resolved.activityInfo.exported);

    WeChatModule.handledIntents.clear();
    Activity activity = Robolectric.buildActivity(type, intent).create().get();
    assertEquals(1, WeChatModule.handledIntents.size());
    assertSame(activity.getIntent(), WeChatModule.handledIntents.get(0));
    assertEquals(commandType, activity.getIntent().getIntExtra("_wxapi_command_type", 0));
    assertTrue(activity.isFinishing());
  }
}

/*
 * Checks the package and its modules under Robolectric. register() gives each test a fresh context
 * and name-to-module map, and ShadowPackageManager fakes installed apps and market activities. The
 * tests pin down the JavaScript names, that pay resolves off the calling thread with payV2's
 * entries, where launchAppDetail starts from and when it falls back to a toast, and how market
 * lists are built and filtered.
 */
package com.zenrolor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.zenrolor.alipay.AlipayModule;
import com.zenrolor.newVersion.GetNewVersion;

import java.util.*;
import java.util.concurrent.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ZenrolorPackageTest {
  private ReactApplicationContext context;
  /**
   * Packages and activities added through this shadow are what the module's own package-manager
   * queries then see.
   */
  private ShadowPackageManager packages;
  private final Map<String, NativeModule> modules = new HashMap<>();
  private GetNewVersion getNewVision;

  @Before
  public void register() {
    context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    packages = shadowOf(context.getPackageManager());
    for (NativeModule module : new ZenrolorPackage().createNativeModules(context)) {
      modules.put(module.getName(), module);
    }
    // Looked up by the name JavaScript uses, "GetNewVision", not by class.
    getNewVision = (GetNewVersion) modules.get("GetNewVision");
  }

  @Test
  public void registersModulesUnderTheirJavaScriptNames() {
    assertEquals(Set.of("Alipay", "GetNewVision"), modules.keySet());
  }

  @Test
  public void payResolvesWithEveryEntryOfTheAnswerOnItsOwnThread() throws Exception {
    context.onHostResume(Robolectric.setupActivity(Activity.class));
    Thread caller = Thread.currentThread();
    CompletableFuture<Object> resolved = new CompletableFuture<>();
    ((AlipayModule) modules.get("Alipay")).pay("app_id=1&method=alipay.trade.app.pay",
        value -> resolved.complete(Thread.currentThread() == caller ? "caller's thread" : value));
    // All three entries that payV2 answers with must reach the resolved map unchanged.
    assertEquals(Map.of("resultStatus", "6001", "memo", "用户中途取消", "result", ""),
        resolved.get(10, TimeUnit.SECONDS));
  }

  @Test
  public void launchAppDetailOpensTheMarketFromTheCurrentActivity() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    context.onHostResume(activity);
    getNewVision.launchAppDetail();
    // Reading the intent from the activity's shadow proves it was started from the current
    // activity; the null package means no one market was named.
    assertMarketIntent(shadowOf(activity).getNextStartedActivity(), "com.mind_map_app", null);
  }

  @Test
  public void launchAppDetailToastsWithNoMarketOrNoActivity() {
    // With checkActivities(true), startActivity throws when nothing resolves the intent, so the
    // module must catch that and show the toast.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    context.onHostResume(Robolectric.setupActivity(Activity.class));
    getNewVision.launchAppDetail();
    assertEquals("您的手机没有安装Android应用市场", ShadowToast.getTextOfLatestToast());
    // With no current activity the call still ends in a toast rather than failing, and the count
    // of two shows that both calls did.
    context.onHostResume(null);
    getNewVision.launchAppDetail();
    assertEquals(2, ShadowToast.shownToastCount());
  }

  @Test
  public void installedMarketsComeFirstThenTheRestOfTheFixedList() {
    // A null context yields an empty list, and so does a context with no market activities.
    assertEquals(List.of(), getNewVision.getInstallAppMarkets(null));
    assertEquals(List.of(), getNewVision.getInstallAppMarkets(context));
    IntentFilter market = new IntentFilter(Intent.ACTION_MAIN);
    market.addCategory(Intent.CATEGORY_APP_MARKET);
    addActivity("com.huawei.appmarket", market);
    addActivity("com.taptap", market);
    // The two installed markets lead in that order, followed by four more fixed names.
    assertEquals(List.of("com.huawei.appmarket", "com.taptap", "com.xiaomi.market",
            "com.qihoo.appstore", "com.wandoujia.phoenix2", "com.tencent.android.qqdownloader"),
        getNewVision.getInstallAppMarkets(context));
  }

  @Test
  public void filterKeepsInstalledNonSystemPackagesInTheListsOrder() {
    assertEquals(List.of(), getNewVision.getFilterInstallMarkets(context, null));
    install("com.taptap", 0);
    // FLAG_SYSTEM marks a system app, which the filter drops even though it is installed.
    install("com.qihoo.appstore", ApplicationInfo.FLAG_SYSTEM);
    install("com.wandoujia.phoenix2", 0);
    // xiaomi is not installed and qihoo is a system app, so two names survive, in the input's
    // order rather than install order.
    assertEquals(List.of("com.wandoujia.phoenix2", "com.taptap"),
        getNewVision.getFilterInstallMarkets(context, new ArrayList<>(List.of(
            "com.wandoujia.phoenix2", "com.qihoo.appstore", "com.xiaomi.market", "com.taptap"))));
  }

  @Test
  public void toAppDetailStartsFromTheApplicationContext() {
    ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    // An empty app package starts nothing.
    getNewVision.toAppDetail("", "com.taptap");
    assertNull(app.getNextStartedActivity());
    getNewVision.toAppDetail("com.mind_map_app", "com.taptap");
    // The market name becomes the intent's package; with null, any market may handle the intent.
    assertMarketIntent(app.getNextStartedActivity(), "com.mind_map_app", "com.taptap");
    getNewVision.toAppDetail("com.mind_map_app", null);
    assertMarketIntent(app.getNextStartedActivity(), "com.mind_map_app", null);
  }

  private void assertMarketIntent(Intent intent, String pkg, String market) {
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals(Uri.parse("market://details?id=" + pkg), intent.getData());
    assertEquals(market, intent.getPackage());
    // Masking checks that NEW_TASK is set, which starting from the application context needs,
    // whatever other flags are present.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
  }

  private void addActivity(String pkg, IntentFilter filter) {
    // The activity name is derived from the package; only the package and filter matter to the
    // market query.
    ComponentName component = new ComponentName(pkg, pkg + ".Main");
    packages.addActivityIfNotPresent(component);
    packages.addIntentFilterForActivity(component, filter);
  }

  private void install(String pkg, int flags) {
    PackageInfo info = new PackageInfo();
    info.packageName = pkg;
    info.applicationInfo = new ApplicationInfo();
    // The flags go into applicationInfo, where the system-app check reads them.
    info.applicationInfo.flags = flags;
    packages.installPackage(info);
  }
}

/*
 * Builds a new list holding one AlipayModule and one GetNewVersion, each bound to the given
 * context, which the host then registers by the name each module's getName() returns.
 */
package com.zenrolor;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.zenrolor.alipay.AlipayModule;
import com.zenrolor.newVersion.GetNewVersion;

import java.util.ArrayList;
import java.util.List;

// Registers the app's own native modules with React Native.
public class ZenrolorPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new AlipayModule(reactContext));
    modules.add(new GetNewVersion(reactContext));
    // A fresh list and fresh modules come back on every call, so no module is shared between
    // contexts.
    return modules;
  }
}

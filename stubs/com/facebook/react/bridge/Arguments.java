// Stand-in for React Native's bridge (com.facebook.react.bridge.Arguments): its maps are native.
package com.facebook.react.bridge;

public class Arguments {
  public static WritableMap createMap() {
    return new WritableMap();
  }
}

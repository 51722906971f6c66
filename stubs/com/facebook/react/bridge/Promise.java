// Stand-in for React Native's bridge Promise: the host hands one in for each JavaScript call.
package com.facebook.react.bridge;

public interface Promise {
  void resolve(Object value);
}

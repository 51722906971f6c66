/*
 * Exposes a React Native module named Alipay whose pay method hands an order string to the Alipay
 * SDK's payV2 on a new thread. It then copies every key-value pair of the returned map into a
 * WritableMap and resolves the JavaScript promise with that map.
 */
package com.zenrolor.alipay;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public class AlipayModule extends ReactContextBaseJavaModule {

  public AlipayModule (ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override 
  public String getName() {
    return "Alipay";
  }

  @ReactMethod
  public void pay(final String orderInfo, final Promise promise) {
    // payV2 blocks until the payment flow returns a result, so it runs on a separate thread rather
    // than the thread that called pay.
    Runnable payRunnable = new Runnable() {
      @Override
      public void run() {
        WritableMap resultMap = Arguments.createMap();
        PayTask alipay = new PayTask(getCurrentActivity());
        // The second argument, true, asks the SDK to show its loading indicator while paying.
        Map<String, String> result = alipay.payV2(orderInfo, true);
        System.out.print(result);
        for (Map.Entry<String, String> entry : result.entrySet()) {
          resultMap.putString(entry.getKey(), entry.getValue());
        }
        // Only resolve is called here, so the payment outcome reaches JavaScript through the map's
        // entries.
        promise.resolve(resultMap);        
      }
    };

    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

}

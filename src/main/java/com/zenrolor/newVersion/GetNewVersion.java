package com.zenrolor.newVersion;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.ArrayList;
import java.util.List;

public class GetNewVersion extends ReactContextBaseJavaModule {

    /**
     * Static and overwritten by each constructor call, so the toast uses the context of the most
     * recently created module.
     */
    private static ReactApplicationContext reactContext;


    //跳转到该包名的应用市场详情、如果多个市场则会出现选择某个应用市场的弹层

    @ReactMethod
    public void launchAppDetail() {
        // The package id is fixed, so this method always opens the same app's page.
        String pkgName = "com.mind_map_app";
        try {
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getCurrentActivity().startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(reactContext, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public GetNewVersion(ReactApplicationContext reactContext) {
        super(reactContext);
        GetNewVersion.reactContext = reactContext;
    }

    /**
     * 获取应用市场包名列表，已安装的应用市场排在前面
     *
     * @param context 上下文
     * @return 应用市场包名列表
     */
    public ArrayList<String> getInstallAppMarkets(Context context) {
        ArrayList<String> allMarket = new ArrayList<>(); //所有包名
        ArrayList<String> installMarket = new ArrayList<>(); //已安装的应用市场
        allMarket.add("com.xiaomi.market");
        allMarket.add("com.qihoo.appstore");
        allMarket.add("com.wandoujia.phoenix2");
        allMarket.add("com.tencent.android.qqdownloader");
        allMarket.add("com.taptap");
        // A null context yields an empty list, not the fixed list, because the known stores were
        // only added to allMarket.
        if (context == null) {
            return installMarket;
        }

        //获取安装应用市场
        Intent installMarketIntent = new Intent();
        installMarketIntent.setAction(Intent.ACTION_MAIN);
        installMarketIntent.addCategory(Intent.CATEGORY_APP_MARKET);
        PackageManager pkgManager = context.getPackageManager();
        List<ResolveInfo> apps = pkgManager.queryIntentActivities(installMarketIntent, 0);
        // If the query finds no store, installMarket stays empty and the fixed list is not
        // appended.
        if (apps != null && apps.size() != 0) {
            int size = apps.size();
            for (int index = 0; index < size; index++) {
                String marketPkg = apps.get(index).activityInfo.packageName;
                if (!TextUtils.isEmpty(marketPkg)) {
                    installMarket.add(marketPkg);
                }
            }
            // Known stores that were found are removed from allMarket so they are not repeated.
            // E.g. if the query returns [com.taptap, X], the result is [com.taptap, X] followed by
            // the other four known packages in list order.
            allMarket.removeAll(installMarket);
            installMarket.addAll(allMarket);
        }

        return installMarket;
    }

    /**
     * 筛选安装应用
     *
     * @param context        上下文
     * @param needFilterList 需要过滤的应用包名列表
     * @return 已安装且非系统预装的应用包名列表
     */
    public ArrayList<String> getFilterInstallMarkets(Context context, ArrayList<String> needFilterList) {
        ArrayList<String> installMarket = new ArrayList<>();
        if (context == null || needFilterList == null || needFilterList.size() == 0) {
            return installMarket;
        }
        PackageManager pkgManager = context.getPackageManager();
        List<PackageInfo> installApps = pkgManager.getInstalledPackages(0);
        System.out.println("安卓的所有包名");
        System.out.println(installApps);
        int size = installApps.size();
        int filterSize = needFilterList.size();
        // The outer loop walks the filter list, so the result keeps its order, and a name listed
        // twice there can appear twice in the result.
        for (int index = 0; index < filterSize; index++) {
            for (int installIndex = 0; installIndex < size; installIndex++) {
                String filterApp = needFilterList.get(index);
                PackageInfo currentPkg = installApps.get(installIndex);
                // pkg starts empty, so a failure reading packageName makes the isEmpty check skip
                // this entry.
                String pkg = "";
                try {
                    pkg = currentPkg.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(pkg) && pkg.equals(filterApp)) {
                    // Preinstalled system apps are left out even when their name matches.
                    boolean isSysApp = (currentPkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0; //过滤系统预装
                    if (!isSysApp) {
                        installMarket.add(pkg);
                    }

                    // Scanning stops at the first match, whether or not that package was added.
                    break;
                }
            }

        }

        return installMarket;
    }

    /**
     * 跳转应用市场
     */
    public void toAppDetail(String pkg, String pkgMarket) {
        try {
            // A null or empty pkg returns without starting anything.
            if (TextUtils.isEmpty(pkg)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + pkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(pkgMarket)) {
                // This restricts the intent to that store. If that store is missing, startActivity
                // throws, and the exception is caught and printed.
                intent.setPackage(pkgMarket); //指定应用市场
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starting from the application context rather than an activity is why
            // FLAG_ACTIVITY_NEW_TASK is needed above.
            getReactApplicationContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this exact string.
        return "GetNewVision";
    }
}

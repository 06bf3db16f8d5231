/*
 * Static helpers around the home-screen role. They query the package manager with a MAIN/HOME
 * intent to list installed launchers and find the default one, classify that default, test whether
 * LockHome is on top, and open settings for turning off the stock lock screen, followed by a
 * delayed guide.
 */
package com.fennelin.ps.lockscreen.ui.home.autostart;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.fennelin.ps.lockscreen.ui.home.activity.LockHome;
import com.fennelin.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class LauncherUtils {

    /**
     * NOT_SET covers no default, the system chooser package android, and a com.miui launcher on
     * Xiaomi; for example com.miui.home yields NOT_SET on Xiaomi but OTHER elsewhere. SELF means
     * this app is the default.
     */
    public static int getHomeStatus(Context context) {
        String packgeName = getDefaultHomePackage(context);

        if (TextUtils.isEmpty(packgeName)){
            return HomeState.NOT_SET;
        }

        if("android".equals(packgeName)){
            return HomeState.NOT_SET;
        }

        if(packgeName.contains("com.miui") && RomUtils.isXiaomi()){
            return HomeState.NOT_SET;
        }

        if(context.getPackageName().equals(packgeName)){
            return HomeState.SELF;
        }else{
            return HomeState.OTHER;
        }
    }

    public static List<HomeAppInfo> getLauncherApps(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// Drops this app and numbered variants, for example com.fennelin.ps.lockscreen2, so users
		// cannot pick the lock screen as its own target launcher.
		Pattern p = Pattern.compile("^com\\.fennelin\\.ps\\.lockscreen\\d*");
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);

		List<HomeAppInfo> lockHomeApps = new ArrayList<HomeAppInfo>();
		if (activities != null) {
			for (ResolveInfo resolveInfo : activities) {
				String packageName = resolveInfo.activityInfo.packageName.trim();
				if (p.matcher(packageName).matches()) {
					continue;
				}

                String activityName = resolveInfo.activityInfo.name;

				Drawable icon = resolveInfo.loadIcon(packageManager);
				String label = resolveInfo.loadLabel(packageManager).toString();

				// One entry per HOME activity, so a package with two such activities appears
				// twice.
				lockHomeApps.add(new HomeAppInfo(icon, label, packageName, activityName));
			}
		}
		return lockHomeApps;
	}

    public static String getDefaultHomePackage(Context context){
        String pkg = null;
        String clsName = null;
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only DEFAULT-category matches; when no launcher is chosen as
        // default the system resolver answers, whose package is android.
        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if(resolveInfo != null){
            pkg = resolveInfo.activityInfo.packageName;
            clsName = resolveInfo.activityInfo.name;
        }

        Logger.log("pkg="+pkg+",clsName="+clsName);
        
        // Returns null when nothing resolves; the class name is only logged.
        return pkg;
    }
    
    /**
     * True only when the most recent task's top activity is LockHome in this package; a
     * SecurityException is printed and yields false.
     */
    public static boolean isLockHomeOnTop(Context context){
        try{
            ActivityManager am = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            if(!runningTasks.isEmpty()){
                ComponentName ccn = runningTasks.get(0).topActivity;
                return ccn.getPackageName().equals(context.getPackageName()) &&
                        ccn.getClassName().equals(LockHome.class.getName());
            }
        }catch (SecurityException e){
            e.printStackTrace();
        }
        return false;
    }


    /**
     * On Xiaomi, tries the developer settings action, then the DevelopmentSettings component, then
     * the set-new-password screen, each only if the previous launch throws; other ROMs go straight
     * to set-new-password.
     */
    public static void openDeveloperSettings(Context context){
        if(RomUtils.isXiaomi()){
            try {
                context.startActivity(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
            } catch (Exception e) {
                try {
                    Intent intent = new Intent();
                    ComponentName component = new ComponentName("com.android.settings",
                            "com.android.settings.DevelopmentSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                    context.startActivity(intent);
                } catch (Exception e2) {
                    context.startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
                }
            }
        }else{
            context.startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
        }

        // The handler uses the calling thread's looper; its message, whose what value is ignored,
        // opens the guide 500 ms after the settings launch.
        CompatGuideHandler handler = new CompatGuideHandler(context);
        handler.sendEmptyMessageDelayed(1, 500);
    }

}

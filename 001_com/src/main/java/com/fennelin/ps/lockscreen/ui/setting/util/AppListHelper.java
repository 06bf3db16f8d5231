/*
 * Finds installed non-system apps, other than this one, that request DISABLE_KEYGUARD and whose
 * label contains one of the keywords, and returns their icon, label and package as AppNotifyInfo.
 * uninstallApp asks the system uninstaller to remove a package. Each package is checked in its own
 * try block, so one failing lookup skips only that app.
 */
package com.fennelin.ps.lockscreen.ui.setting.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.fennelin.ps.lockscreen.ui.notify.model.AppNotifyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AppListHelper {

	/**
	 * Matching is a case-sensitive substring test on the loaded label, so a keyword may appear
	 * anywhere in the name.
	 */
	private static final String[] keywords = new String[]{"关屏", "锁"};
	
	public static List<AppNotifyInfo> getKeyguardApps(Context context) {
		PackageManager pm = context.getPackageManager();
	    // With flags 0 no permission data is returned, so each candidate is fetched again below
	    // with GET_PERMISSIONS.
	    List<PackageInfo> packages = pm.getInstalledPackages(0);

	    List<AppNotifyInfo> apps = new ArrayList<AppNotifyInfo>();

	    String hostPackageName = context.getPackageName();

	    for (PackageInfo info : packages) {
	    	try{
		        ApplicationInfo appInfo = info.applicationInfo;
		        String pkg = appInfo.packageName;
		        if (pkg.equals(hostPackageName)) {
		            continue;
		        }
		        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) >0 ) {
		        	continue;
		        }
		        PackageInfo pkgInfo = pm.getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS);
                String[] permissions = pkgInfo.requestedPermissions;
                // An app that requests no permissions cannot request DISABLE_KEYGUARD, so it is
                // skipped before any list is built.
                if(permissions == null || permissions.length == 0){
                    continue;
                }
                List<String> permList = Arrays.asList(permissions);
                if(permList.contains(android.Manifest.permission.DISABLE_KEYGUARD))
                {
		        	String label = appInfo.loadLabel(pm).toString();

		        	boolean isShow = false;
		        	for(String keyword : keywords){
		        		if(label.contains(keyword)){
		        			isShow = true;
		        			break;
		        		}
		        	}
		        	if(isShow){
		        		// Icons are loaded only for apps that match, so apps that do not match
		        		// cost only a label load.
		        		Drawable icon = appInfo.loadIcon(pm);
			        	AppNotifyInfo app = new AppNotifyInfo();
			            app.icon = icon;
			            app.label = label;
			            app.pkg = pkg;
			            apps.add(app);
		        	}
		        }
	    	}catch(Exception ex){
	    		ex.printStackTrace();
	    	}
	    }

	    return apps;
	}
	
	public static boolean uninstallApp(Context context, String pkg)
	{
		try
		{
			// Returns true once the uninstall screen has started, not once the app is removed. It
			// returns false only if startActivity throws, for example when nothing handles
			// ACTION_DELETE.
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg));
			context.startActivity(uninstallIntent);
			return true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
	}
}

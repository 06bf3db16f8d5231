/*
 * Dialog listing installed home-screen apps, minus this app's own packages, for choosing a
 * launcher. The constructor loads the saved choice into currentApp, which LauncherAdapter compares
 * with each row to place the check mark, and createContentView fetches the launchers and binds
 * them. A tap saves the row's package and activity names, shows a success toast, reports a stats
 * event and dismisses.
 */
package com.fennelin.ps.lockscreen.ui.home.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.common.dialog.DialogBuilder;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.home.autostart.HomeAppInfo;
import com.fennelin.ps.lockscreen.ui.home.autostart.LauncherUtils;

import java.util.List;

public final class LauncherPicker extends DialogBuilder implements AdapterView.OnItemClickListener {
    HomeAppInfo currentApp;
    private List<HomeAppInfo> launchers;
    private ItemListAdapter<HomeAppInfo> adapter;
    
    public LauncherPicker(Context context) {
        super(context);
        String launcher = PrefsHelper.getString("LAUNCHER");
        String activity = PrefsHelper.getString("LAUNCHER_ACTIVITY");
        // Icon and label stay null; only the package and activity names come from preferences.
        currentApp = new HomeAppInfo(null, null, launcher, activity);
    }

    @Override
    protected View createContentView() {
        View view = inflateLayout(R.layout.phone_launcher_picker);
        ListView list = (ListView) findViewInLayout(R.id.list);
        list.setOnItemClickListener(this);
        launchers = LauncherUtils.getLauncherApps(context);
        adapter = new LauncherAdapter(this, context, launchers);
        list.setAdapter(adapter);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // launchers is the list given to the adapter, so position maps directly to the tapped row.
        HomeAppInfo app = launchers.get(position);

        PrefsHelper.setString("LAUNCHER", app.getPackageName());
        PrefsHelper.setString("LAUNCHER_ACTIVITY", app.getActivityName());
        Toast.makeText(context, "设置成功!", Toast.LENGTH_SHORT).show();
        StatsReporter.reportEvent(context, "setting_homekey_step3");

        dismiss();
    }
    
}

/*
 * Lists the installed apps that have a launch intent, leaving out this app, so the user can choose
 * apps to lock; a search box filters the list. The list is built by a background task through
 * getInstalledAppInfos and bound to LockAppsAdapter when done, with a loading panel shown
 * meanwhile. After loading, and only in lock-apps mode, it checks usage access. If access is
 * missing it shows a dialog whose OK button leads through onDialogClick to the usage access
 * settings. A local broadcast with action LOCAL_BROADCAST_MANAGER_INTENT finishes the screen while
 * the receiver is registered.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Activity;

import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Adapter.LockAppsAdapter;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.dialogs.DialogUsageAccess;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper.AppInfo;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces.OnDialogClickInterface;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class LockAppsActivity extends AppCompatActivity implements OnDialogClickInterface
{
    LockAppsAdapter appsAdapter;
    RecyclerView appsRecycler;
    public static Toolbar toolbar;
    /**
     * True unless the starting intent sets INTENT_OPEN_LOCK_APPS to false; it is passed to the
     * adapter and gates the usage-access prompt.
     */
    boolean openFromIntent;
    AdView adView;

    /**
     * Keeps apps that have a launch intent and are not this package, each as label, package name
     * and icon. An app whose lookup throws is logged and skipped, so one bad entry doesn't lose
     * the rest; an empty input gives an empty list.
     */
    public ArrayList<AppInfo> getInstalledAppInfos(List<ApplicationInfo> installedApps)
    {
        PackageManager pm = getPackageManager();
        ArrayList<AppInfo> installedAppsInfo = new ArrayList<>();
        for (ApplicationInfo appInfo : installedApps)
        {
            try
            {
                if (pm.getLaunchIntentForPackage(appInfo.packageName) != null && !appInfo.packageName.equals(getPackageName()))
                {
                    installedAppsInfo.add(new AppInfo(appInfo.loadLabel(getPackageManager()).toString(), appInfo.packageName, appInfo.loadIcon(getPackageManager())));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return installedAppsInfo;
    }

    /**
     * Callback from DialogUsageAccess. R.id.btnOk opens the usage access settings, only on
     * Lollipop and up, with a toast naming this app; any other button only logs. The message
     * argument is overwritten before it is logged.
     */
    @Override
    public void onDialogClick(int which, String message)
    {

        if (which == R.id.btnOk)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                Toast.makeText(LockAppsActivity.this, getString(R.string.usage_access_permission, getString(R.string.app_name)), Toast.LENGTH_LONG).show();
            }
            message = "ACTION_USAGE_ACCESS_SETTINGS NOT ALLOWED";
        }
        else
        {
            message = "ACTION_USAGE_ACCESS_SETTINGS ALLOWED";
        }

        Log.e("PERMISSION", message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_apps);
        toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("All Application");
        setSupportActionBar(toolbar);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adView.loadAd(adRequest);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Hidden at first; AsyncHelper.onPreExecute shows it and onPostExecute hides it again.
        findViewById(R.id.loadingPanel).setVisibility(View.GONE);

        openFromIntent = getIntent().getBooleanExtra("INTENT_OPEN_LOCK_APPS", true);
        appsRecycler = findViewById(R.id.recyclerLockApps);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        appsRecycler.setLayoutManager(layoutManager);
        // The package list loads off the main thread, and the adapter is set only when that load
        // finishes.
        new AsyncHelper().execute();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);





            // Each text change filters the adapter's list, and submit returns false so the search
            // view keeps its default handling. The null check covers typing before AsyncHelper has
            // set the adapter, and any filter exception is swallowed.
            MenuItem item = menu.findItem(R.id.ic_searchView);
                SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);


                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {


                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText)
                    {
                        try {
                            if (appsAdapter != null) {
                                appsAdapter.getFilter().filter(newText);
                            }
                        } catch (Exception e) {

                        }
                        return true;
                    }
                });

                // Both callbacks return true, so the search item may expand and collapse.
                MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {


                        return true;

                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {

                    return true;
                }
            });




        return true;
    }

    private class AsyncHelper extends AsyncTask<Void, Void, ArrayList<AppInfo>>
    {

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        }

        @Override
        public ArrayList<AppInfo> doInBackground(Void... voids)
        {
            List<ApplicationInfo> installedApps;
            try
            {
                // Any failure returns null, which leaves the recycler without an adapter.
                installedApps = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
                return getInstalledAppInfos(installedApps);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(ArrayList<AppInfo> installedApps)
        {
            super.onPostExecute(installedApps);

            if (installedApps != null)
            {
                appsAdapter = new LockAppsAdapter(installedApps, LockAppsActivity.this, openFromIntent);
                appsRecycler.setAdapter(appsAdapter);
            }
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);


            // The prompt needs both lock-apps mode and missing usage access; this activity is
            // passed as the click callback.
            if (openFromIntent && !hasUsageAccess())
            {
                new DialogUsageAccess(LockAppsActivity.this, LockAppsActivity.this).show();
            }
        }
    }

    /**
     * Any local broadcast with the action registered in onResume closes this screen.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
             Log.e("AccelerometerService","LockAppsActivity Finished");
            finish();
        }
    };

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Up acts as back, settings opens SettingsActivity with a flag extra, and every other item
        // is reported as handled.
        switch (item.getItemId())
         {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_settings:
                Intent intent = new Intent(LockAppsActivity.this, SettingsActivity.class);
                intent.putExtra("INTENT_OPEN_SETTINGS_FROM_LOCK_APPS ", true);
                startActivity(intent);
                return true;
            default:
                return true;
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The receiver is registered in onResume, so it listens only after the screen has been
        // resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("LOCAL_BROADCAST_MANAGER_INTENT"));
    }

    @Override
    public void onUserLeaveHint()
    {
        super.onUserLeaveHint();
    }


    /**
     * Below Lollipop access is assumed. Otherwise the usage-stats app op decides: MODE_ALLOWED
     * gives true, and MODE_DEFAULT falls back to the PACKAGE_USAGE_STATS permission on Android M
     * and later but gives false below M. Any other mode gives false. For example, an M device with
     * MODE_DEFAULT and the permission granted gives true.
     */
    public boolean hasUsageAccess()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            return true;
        }

        AppOpsManager appOps = (AppOpsManager)
                getSystemService(Context.APP_OPS_SERVICE);
        // A missing AppOpsManager counts as access granted.
        int mode = AppOpsManager.MODE_ALLOWED;
        if (appOps != null)
        {
            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(), getPackageName());
        }
        if (mode == AppOpsManager.MODE_DEFAULT)
        {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
        }
        else
        {
            return mode == AppOpsManager.MODE_ALLOWED;
        }
    }
}

/*
 * Shows installed apps and keeps each row's state in SharedPreferences stored under this app's
 * package name. In lock mode, tapping a lock icon flips a boolean keyed by that app's package
 * name, but only once usage access is granted. Without it, a dialog is shown, and its OK button,
 * handled in onDialogClick, opens the usage-access settings screen. In the other mode, the row
 * switch writes or clears a single selected package under one fixed key. Search goes through
 * getFilter, which replaces filteredApps, the list that every bind and click reads by position.
 */
package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Adapter;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.dialogs.DialogUsageAccess;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.helper.AppInfo;
import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.interfaces.OnDialogClickInterface;

import java.util.ArrayList;

/**
 * The adapter has two modes that are fixed at construction. With lockMode true, each row toggles a
 * lock flag stored in preferences under the app's package name. With lockMode false, each row has a
 * switch that picks the one app to open on the facedown action.
 */
public class LockAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable, OnDialogClickInterface {

    /**
     * filteredApps starts as the same object as apps, and the filter later replaces it. Adapter
     * positions therefore index filteredApps, never apps.
     */
    public ArrayList<AppInfo> apps, filteredApps;

    public Context context;

    public boolean lockMode;

    /**
     * The check below runs on every construction, so creating the adapter can change the stored
     * facedown settings.
     */
    public LockAppsAdapter(ArrayList<AppInfo> apps, Context context, boolean lockMode) {

        this.apps = apps;
        this.context = context;
        this.filteredApps = apps;
        this.lockMode=lockMode;

        // The saved app to open is kept only if some listed app still has that package name.
        // Otherwise the selection is cleared and the facedown action is switched to closing the
        // app.
        boolean appOpenSelectedStillAvailable=false;

        // The stored value is read again for each app. Example: if the saved package belongs to an
        // app that is no longer in the list, the loop ends without a match and the two writes
        // below run.
        for (AppInfo info : apps){
            if (info.getPackageName()
                    .equals(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("SHARED_PREF_SELECTED_APP_TO_OPEN", ""))){
                appOpenSelectedStillAvailable=true;
                break;
            }
        }

        if (!appOpenSelectedStillAvailable){
            // These are two separate edits, each applied on its own. Clearing the selection also
            // sets the close-app flag to true.
            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("SHARED_PREF_SELECTED_APP_TO_OPEN", "").apply();
            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("SHARED_FACEDOWN_ACTION_CLOSE_APP", true).apply();
        }

    }

    @Override
    public int getItemCount() {
        return filteredApps.size();
    }

    @Override
    public void onDialogClick(int buttonId, String tag) {
        // Only the dialog's OK button opens settings, and only on Lollipop or newer, where
        // ACTION_USAGE_ACCESS_SETTINGS is used. The toast uses a string resource formatted with
        // the app's name.
        if (buttonId == R.id.btnOk) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                context.startActivity(new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS));
                Toast.makeText(context, context.getString(R.string.usage_access_permission, context.getString(R.string.app_name)), Toast.LENGTH_LONG).show();
            }
            Log.e("PERMISSION", "ACTION_USAGE_ACCESS_SETTINGS NOT ALLOWED");
        } else {
            Log.e("PERMISSION", "ACTION_USAGE_ACCESS_SETTINGS ALLOWED");
        }
    }

    /**
     * A single listener serves both the lock icon and the switch and chooses its action by the id
     * of the clicked view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView icon;
        ImageView lockButton;
        TextView appName;
        TextView packageName;
        Switch selectSwitch;
        Toast toast;

        MyViewHolder(View itemView) {
            super(itemView);

            this.icon = itemView.findViewById(R.id.imgIcon);
            this.lockButton=itemView.findViewById(R.id.imgLock);
            lockButton.setOnClickListener(this);
            this.appName = itemView.findViewById(R.id.txtAppName);
            this.packageName = itemView.findViewById(R.id.txtPackageName);
            this.selectSwitch=itemView.findViewById(R.id.cbxSelectAppToOpen);
            selectSwitch.setOnClickListener(this);

            // Both controls are inflated in every row. lockMode hides the unused one, so only the
            // control for the current mode can be tapped.
            if (lockMode){
                selectSwitch.setVisibility(View.GONE);
            } else {
                lockButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgLock: {
                    if (!hasUsageAccess()) {
                        new DialogUsageAccess(context, LockAppsAdapter.this).show();
                    } else {
                        // Reads the current flag, with false as the default, and writes its
                        // negation. apply updates the in-memory preferences immediately, so the
                        // read at the toast check already sees the new value.
                        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(filteredApps.get(getAdapterPosition()).getPackageName(), !context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean(filteredApps.get(getAdapterPosition()).getPackageName(), false)).apply();
                        notifyItemChanged(getAdapterPosition());

                        // The toast appears only when the app has just become locked, not when it
                        // is unlocked.
                        if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean(filteredApps.get(getAdapterPosition()).getPackageName(), false)){
                            Toast.makeText(context, filteredApps.get(getAdapterPosition()).getName() + " is protected!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
                case R.id.cbxSelectAppToOpen: {
                    // A Switch toggles before its click listener runs, so isChecked already gives
                    // the new state.
                    if (selectSwitch.isChecked()){
                        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("SHARED_PREF_SELECTED_APP_TO_OPEN", filteredApps.get(getAdapterPosition()).getPackageName()).apply();
                        // The previous toast from this holder is cancelled so that fast repeated
                        // taps do not queue several messages.
                        if (toast!=null){
                            toast.cancel();
                        }
                        toast=Toast.makeText(context, "On facedown action " + filteredApps.get(getAdapterPosition()).getName() + " will open.", Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("SHARED_PREF_SELECTED_APP_TO_OPEN", "").apply();
                    }
                    // The whole list is rebound, not just this row, because only one package can
                    // be selected. The row that was checked before has to be rebound so it shows
                    // as unchecked.
                    notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lock_apps, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder myViewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) myViewHolder;
        holder.icon.setImageDrawable(filteredApps.get(position).getIcon());
        holder.appName.setText(filteredApps.get(position).getShortName());
        holder.packageName.setText(filteredApps.get(position).getShortPackageName());
        if (lockMode){
            // The icon reflects the stored flag for the package, and a package with no stored flag
            // shows as unlocked.
            holder.lockButton.setImageResource(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean(filteredApps.get(position).getPackageName(), false) ? R.drawable.img_lock_apps : R.drawable.img_unlock_apps);
        } else {
            // A row is checked only when the stored package name exactly equals this row's package
            // name.
            holder.selectSwitch.setChecked(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("SHARED_PREF_SELECTED_APP_TO_OPEN", "").equals(filteredApps.get(position).getPackageName()));
        }

    }

    /**
     * Below Lollipop this always returns true. A null AppOpsManager is treated as MODE_ALLOWED.
     * MODE_DEFAULT falls back to checking PACKAGE_USAGE_STATS, on Marshmallow and above only. Any
     * other mode, such as MODE_IGNORED or MODE_ERRORED, counts as no access.
     */
    public boolean hasUsageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager != null
                    ? appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), context.getPackageName())
                    : AppOpsManager.MODE_ALLOWED;

            if (mode == AppOpsManager.MODE_DEFAULT) {
                // Default mode: granted only on marshmallow and above when the manifest permission is held
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && (context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
            } else return (mode == AppOpsManager.MODE_ALLOWED);

        } else {
            return true;
        }
    }

    @Override
    public Filter getFilter() {
        // An empty query restores the full list. Any other query keeps apps whose name contains
        // it, ignoring case. An app whose name check throws is left out instead of stopping the
        // filter. The list is built on the filter's thread and swapped in only on the UI thread,
        // in publishResults.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                ArrayList<AppInfo> result;
                // An empty query returns the apps list itself, not a copy, so filteredApps becomes
                // the full list object again.
                if (charString.isEmpty()) {
                    result = apps;
                    Log.e("ADAPTER", "EMPTY STRING!");
                } else {
                    ArrayList<AppInfo> filteredList = new ArrayList<>();
                    for (AppInfo appInfo : apps) {

                        try {
                            // The comparison lowercases both sides. Example: the query "cal" keeps
                            // apps named "Calculator" and "My Calendar" and drops "Notes".
                            if (appInfo.getName().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(appInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {

                try {
                    // The cast is unchecked. If it fails, the catch leaves the previous
                    // filteredApps and skips the notify.
                    filteredApps = (ArrayList<AppInfo>) filterResults.values;
                    notifyDataSetChanged();
                    Log.e("FILTER", "DATA CHANGE");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }
}

/*
 * Stores and reads one id string in a named private SharedPreferences file under a fixed key,
 * implementing getId and saveId of TurnBase. getId returns an empty string when nothing has been
 * saved. saveId writes with apply, so the disk write happens in the background while later reads
 * in the same process already see the new value.
 */
package com.unity3d.services.identifiers.installationid;

import android.content.Context;
import android.content.SharedPreferences;

public final class InstallationIdStore implements TurnBase {
    public final Context context;
    public final String prefsName;
    public final String prefsKey;

    public InstallationIdStore(Context context, String settingsFile, String key) {
        this.context = context;
        this.prefsName = settingsFile;
        this.prefsKey = key;
    }

    @Override
    public final String getId() {
        String str = this.context.getSharedPreferences(this.prefsName, 0).getString(this.prefsKey, "");
        return str != null ? str : "";
    }

    @Override
    public final void saveId(String id) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(this.prefsName, 0).edit();
        editor.putString(this.prefsKey, id);
        editor.apply();
    }
}

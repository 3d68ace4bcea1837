package com.prilaren.prilaren.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.prilaren.prilaren.DeckedUtils;

/**
 * Each id is a key in the "firsthelp" preferences file. Once a flag is set, that help is never
 * shown again unless app data is cleared.
 */
public class HelpManager {
    public static boolean hasShownFirstTimeHelp(Context ctx,String id) {
        SharedPreferences prefs = ctx.getSharedPreferences("firsthelp",Context.MODE_PRIVATE);
        return prefs.getBoolean(id,false);
    }

    public static void setShownFirstTimeHelp(Context ctx,String id) {
        SharedPreferences prefs = ctx.getSharedPreferences("firsthelp",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // commit writes synchronously, so the flag is stored before the method returns.
        edit.putBoolean(id, true);
        edit.commit();
    }
    
    public static void showFirstTimeToast(Context ctx,String id,String message) {
        if (!hasShownFirstTimeHelp(ctx,id)) {
            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
            setShownFirstTimeHelp(ctx,id);
        }
    }

    public static void showFirstTimeHelp(Context ctx,String id,int resId) {
        if (!hasShownFirstTimeHelp(ctx,id)) {
            DeckedUtils.showMessage(ctx, "Help",
            		ctx.getString(resId));
            setShownFirstTimeHelp(ctx,id);
        }
    }
}

package com.prilaren.prilaren;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.prilaren.prilaren.data.DownloadFileAsyncTask;
import com.prilaren.prilaren.data.LoadCardImageAsyncTask;
import com.prilaren.prilaren.data.PooledAsyncTask;
import com.prilaren.prilaren.ui.DbNavActivity;

import java.io.File;
import java.io.IOException;

/**
 * The card database update (check, download, install), HD card pictures on Wi-Fi only and the
 * folder the card pictures are cached in.
 */
public class SettingsActivity extends DbNavActivity {
    TextView mStatusText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatusText = (TextView) findViewById(R.id.updateStatusText);
        showVersion();

        findViewById(R.id.updateBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                checkForUpdate();
            }
        });

        CheckBox wifiOnly = (CheckBox) findViewById(R.id.wifiOnlyCheck);
        wifiOnly.setChecked(LoadCardImageAsyncTask.PrefUseWifiOnly(this));
        wifiOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit()
                        .putBoolean("pref_download_wifi_only", checked).apply();
            }
        });

        // The default folder is stored on the first visit, so the field shows where pictures go.
        LoadCardImageAsyncTask.SetupPrefs(this);
        final EditText dataDir = (EditText) findViewById(R.id.dataDirText);
        dataDir.setText(LoadCardImageAsyncTask.basePath(this).getAbsolutePath());
        findViewById(R.id.dataDirBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LoadCardImageAsyncTask.setBasePath(SettingsActivity.this,
                        new File(dataDir.getText().toString().trim()));
            }
        });
    }

    /**
     * getBaseDir also reads the installed version when nothing has opened the database yet.
     */
    void showVersion() {
        DbDir dbdir = DbDir.getInstance();
        dbdir.getBaseDir(this);
        DeckedUtils.setTextViewText(this, R.id.dbVersionText,
                getString(R.string.settings_db_version, dbdir.getVersion()));
    }

    /**
     * The check runs off the main thread; a newer version is downloaded at once.
     */
    void checkForUpdate() {
        mStatusText.setText(R.string.settings_checking);
        new PooledAsyncTask<Void, Void, DbDir.UpdateInfo>() {
            @Override
            protected DbDir.UpdateInfo doInBackground(Void... params) {
                try {
                    return DbDir.getInstance().checkForUpdate();
                } catch (IOException e) {
                    Log.w(getClass().getName(), "Error checking for update", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(DbDir.UpdateInfo info) {
                if (info == null) {
                    mStatusText.setText(R.string.settings_check_failed);
                } else {
                    mStatusText.setText(info.statusMessage);
                    if (info.hasUpdate)
                        downloadUpdate(info.downloadUrl);
                }
            }
        }.execute();
    }

    void downloadUpdate(String url) {
        final File zip = new File(getExternalCacheDir(), "dbupdate.zip");
        new DownloadFileAsyncTask(this, zip, getString(R.string.settings_downloading)) {
            @Override
            protected void onPostExecute(Exception ex) {
                // The base class closes the progress dialog and shows any error.
                super.onPostExecute(ex);
                if (ex == null)
                    installUpdate(zip);
                else
                    mStatusText.setText(R.string.settings_download_failed);
            }
        }.execute(url);
    }

    /**
     * Unpacks off the main thread. installUpdate switches the app to the new folder, which the
     * version line then shows.
     */
    void installUpdate(final File zip) {
        mStatusText.setText(R.string.settings_installing);
        new PooledAsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                try {
                    DbDir.getInstance().installUpdate(SettingsActivity.this, zip);
                    return null;
                } catch (Exception e) {
                    // A broken archive fails in FileUtils.unzip with an unchecked exception.
                    return e;
                } finally {
                    zip.delete();
                }
            }

            @Override
            protected void onPostExecute(Exception ex) {
                if (ex != null)
                    DeckedUtils.showError(SettingsActivity.this, "Error installing update", ex);
                mStatusText.setText("");
                showVersion();
            }
        }.execute();
    }
}

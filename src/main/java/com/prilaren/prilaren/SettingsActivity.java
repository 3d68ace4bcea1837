package com.prilaren.prilaren;

import com.prilaren.prilaren.ui.DbNavActivity;

public class SettingsActivity extends DbNavActivity {
}

package com.prilaren.prilaren.cardcam;

import android.app.Activity;

public class CardCamActivity extends Activity {
}

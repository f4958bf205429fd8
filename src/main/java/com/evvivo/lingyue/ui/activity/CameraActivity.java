package com.evvivo.lingyue.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Opened by the bracelet's camera key: hands over to the phone's camera app and closes.
 */
public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        finish();
    }
}

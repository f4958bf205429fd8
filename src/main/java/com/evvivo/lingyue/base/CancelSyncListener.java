/*
 * Handles the sync dialog's close button: it stops the BLE transfer, broadcasts a "dismiss"
 * command for BaseActivity's DialogReceiver, and then calls the activity's cancelSync hook.
 */
package com.evvivo.lingyue.base;

import android.content.Intent;
import android.view.View;

import com.vise.baseble.ViseBle;

final class CancelSyncListener implements View.OnClickListener {
    final BaseActivity activity;

    CancelSyncListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public final void onClick(View view) {
        ViseBle.getInstance().connection.stopTransfer();
        Intent intent = new Intent("com.lingyue.activity.dialog");
        intent.putExtra("isShow", "dismiss");
        activity.sendBroadcast(intent);
        activity.cancelSync();

    }
}

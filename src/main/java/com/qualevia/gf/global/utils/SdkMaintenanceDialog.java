/*
 * Shows the maintenance layout in a dialog styled with publicDialogStyle that the user cannot
 * close by touching outside or pressing back.
 */
package com.qualevia.gf.global.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.qualevia.gf.global.R;

public class SdkMaintenanceDialog extends Dialog {
    private String TAG = "SdkMaintenanceDialog";

    public SdkMaintenanceDialog(Context context) {
        super(context, R.style.publicDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sdk_maintenance);
        // With both flags off, only a call to dismiss from code closes the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void dismiss() {
        super.dismiss();
    }
}

package app.ui.dialog;

import B1.c_2;
import B1.i_2;

import android.content.DialogInterface;
import android.content.Intent;

public final class FailureDialogClickListener implements DialogInterface.OnClickListener {  
    public final c_2 owner;
    public final int mode;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both modes report FAILURE before calling m0. Mode 0 then also opens the security
        // settings screen.
        switch (mode) {
            case 0: {
                c_2 ownerRef = owner;
                ownerRef.h.a(i_2.FAILURE);
                ownerRef.m0();
                ownerRef.g.startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
                break;
            }
            default: {
                c_2 ownerRef = owner;
                ownerRef.h.a(i_2.FAILURE);
                ownerRef.m0();
                break;
            }
        }
    }

    public FailureDialogClickListener(c_2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}

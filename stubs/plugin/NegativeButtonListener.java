// Stand-in for local_auth's listener of the system prompt's negative button: a click reports
// FAILURE to the helper's completion handler and stops the helper.
package plugin;

import android.content.DialogInterface;

import B1.c_2;
import B1.i_2;

public class NegativeButtonListener implements DialogInterface.OnClickListener {
    public final c_2 helper;

    public NegativeButtonListener(c_2 helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        helper.h.a(i_2.FAILURE);
        helper.m0();
    }
}

/*
 * Minimal IInterface wrapper that returns the binder it was given from asBinder.
 */
package app.sms;

import android.os.IBinder;
import android.os.IInterface;

public final class SmsRetrieverService implements IInterface {

    public final IBinder binder;

    public SmsRetrieverService(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }
}

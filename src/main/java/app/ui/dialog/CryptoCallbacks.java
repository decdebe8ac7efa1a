package app.ui.dialog;

import B1.f_2;
import B1.i_2;
import B1.l_2;

import W0.B_2;
import W0.C_2;

import java.security.GeneralSecurityException;

public final class CryptoCallbacks {
    public final Object first;
    public final Object second;

    public void notifyResult(i_2 state) {
        f_2 engine = (f_2) first;
        l_2 frontend = (l_2) second;
        
        // compareAndSet from true to false makes sure Z runs at most once each time h is set to
        // true.
        boolean updated = engine.h.compareAndSet(true, false);
        if (updated) {
            frontend.Z(state);
        }
    }

    public Object process(N0.f_2 input) throws GeneralSecurityException {
        // The two fields are cast differently in each method, so their meaning depends on the
        // caller.
        B_2 fastPeriod = (B_2) first;
        C_2 slowPeriod = (C_2) second;
        return fastPeriod.a(input.a(), slowPeriod.a());
    }

    public CryptoCallbacks(Object fast, Object slow) {
        this.first = fast;
        this.second = slow;
    }
}

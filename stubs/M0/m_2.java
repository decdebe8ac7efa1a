// Stand-in for the Play Integrity library's single-instance provider of its integrity manager:
// built on first use from the application context its provider gives, then always the same one.
package M0;

import android.content.Context;

import integrity.IntegrityProvider;
import integrity.IntegrityServiceClient;

public final class m_2 implements n_2 {
    private final n_2 context;
    private IntegrityProvider instance;

    public m_2(n_2 context) {
        this.context = context;
    }

    @Override
    public synchronized Object e() {
        if (instance == null) {
            instance = new IntegrityProvider(new IntegrityServiceClient((Context) context.e()));
        }
        return instance;
    }
}

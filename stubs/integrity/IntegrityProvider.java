// Stand-in for the Play Integrity library's standard integrity manager: the client it calls.
package integrity;

public final class IntegrityProvider {
    public final IntegrityServiceClient client;

    public IntegrityProvider(IntegrityServiceClient client) {
        this.client = client;
    }
}

// Stand-in for the Play Integrity library's request to prepare a token provider: the cloud
// project number.
package integrity;

public final class PrepareTokenRequest {
    public final long cloudProjectNumber;

    public PrepareTokenRequest(long cloudProjectNumber) {
        this.cloudProjectNumber = cloudProjectNumber;
    }
}

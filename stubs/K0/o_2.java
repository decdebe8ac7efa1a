// Stand-in for the Play Integrity library's token request: the request hash and the verdicts
// opted out of.
package K0;

import M0.l_2;

public final class o_2 {
    public final String requestHash;
    public final l_2 verdictOptOut;

    public o_2(String requestHash, l_2 verdictOptOut) {
        this.requestHash = requestHash;
        this.verdictOptOut = verdictOptOut;
    }
}

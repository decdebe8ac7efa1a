// Stand-in for the Play Integrity library's set of verdicts a token request opts out of; l is
// the empty set (no verdict left out).
package M0;

public final class l_2 {
    public static final l_2 l = new l_2();

    private l_2() {
    }
}

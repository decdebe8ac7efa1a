package app.dispatch;

/** The two task contexts: g for non-blocking blocks, h for blocking ones. */
public final class l_2 {
    public static final j_2 g = new j_2("NonBlocking");
    public static final j_2 h = new j_2("Blocking");

    private l_2() {
    }
}

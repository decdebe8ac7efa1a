package app.dispatch;

/** The context a task runs in: non-blocking or blocking. */
public final class j_2 {
    public final String name;

    public j_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

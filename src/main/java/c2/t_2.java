/*
 * Holds a Throwable, and e never returns normally. It throws the stored f, catches it and hands it
 * to sneakyThrow, so even a checked Throwable leaves e without being wrapped.
 */
package c2;

public final class t_2 implements e {
    public final Throwable f;

    public t_2(Throwable failure) {
        this.f = failure;
    }

    @Override
    public final Object e(Object value, K1.c_2 continuation) {
        try {
            throw f;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

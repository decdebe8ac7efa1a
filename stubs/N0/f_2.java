// Stand-in for Tink's serialized key: a() is its value.
package N0;

public class f_2 {
    private final Object value;

    public f_2(Object value) {
        this.value = value;
    }

    public Object a() {
        return value;
    }
}

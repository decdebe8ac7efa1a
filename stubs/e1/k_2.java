// Stand-in for a plugin's method-result wrapper: b is the wrapped result, and d(value) answers it
// with success(value).
package e1;

import results.MethodResult;

public class k_2 {
    public final Object b;

    public k_2(Object wrapped) {
        this.b = wrapped;
    }

    public void d(Object value) {
        ((MethodResult) b).success(value);
    }
}

// Stand-in for the Kotlin runtime's function of one argument (Function1).
package Q1;

public interface l_2 {
    Object f(Object value);
}

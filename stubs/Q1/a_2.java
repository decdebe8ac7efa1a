// Stand-in for the Kotlin runtime's function of no arguments (Function0).
package Q1;

public interface a_2 {
    Object a();
}

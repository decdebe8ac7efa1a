// Stand-in for the Kotlin runtime's CoroutineContext.
package I1;

public interface i_2 {
}

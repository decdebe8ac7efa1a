// Stand-in for a kotlinx.coroutines value a flow frame keeps between steps.
package L;

public interface y_2 {
}

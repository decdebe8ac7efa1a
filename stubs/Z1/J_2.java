// Stand-in for kotlinx.coroutines' ExecutorCoroutineDispatcher: a dispatcher backed by threads.
package Z1;

public abstract class J_2 extends s_2 {
}

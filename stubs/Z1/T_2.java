// Stand-in for kotlinx.coroutines' Job.
package Z1;

public interface T_2 {
}

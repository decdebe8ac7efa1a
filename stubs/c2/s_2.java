// Stand-in for kotlinx.coroutines' shared-flow slot a collector frame keeps.
package c2;

public interface s_2 {
}

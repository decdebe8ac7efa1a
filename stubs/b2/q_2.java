// Stand-in for kotlinx.coroutines' ReceiveChannel.
package b2;

public interface q_2 {
}

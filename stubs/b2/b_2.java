// Stand-in for kotlinx.coroutines' ChannelIterator.
package b2;

public interface b_2 {
}

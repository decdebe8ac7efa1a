// Stand-in for kotlinx.coroutines' ProducerScope.
package b2;

public interface p {
}

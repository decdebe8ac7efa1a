// Stand-in for kotlinx.coroutines' internal flow collector context (a SafeCollector-like holder).
package d2;

public interface m_2 {
}

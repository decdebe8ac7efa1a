// Stand-in for an androidx lifecycle owner.
package b;

public interface x_2 {
}

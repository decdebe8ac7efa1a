/*
 * Declares c, which takes an e and an I1.d_2 and returns Object.
 */
package c2;

public interface d_2 {
    Object c(e collector, I1.d_2 continuation);
}

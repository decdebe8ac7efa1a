/*
 * Joins d_2 and e into one interface, so a single object offers both c and e.
 */
package c2;

public interface o_2 extends d_2, e {
}

/*
 * Declares e, which takes a value and a K1.c_2 and returns Object.
 */
package c2;

public interface e {
    Object e(Object value, K1.c_2 continuation);
}

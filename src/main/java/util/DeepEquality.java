/*
 * Compares and hashes values by content, so arrays, lists and maps nested in each other match when
 * their elements do. Both methods test the same shapes in the same order (the four primitive array
 * types, object arrays viewed as lists, lists, maps, then anything else), so each value is hashed
 * by the same rule it is compared by.
 */
package util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Equality and hash by content for values, lists, maps and arrays, nested to any depth. */
public final class DeepEquality {
    private DeepEquality() {
    }

    public static boolean deepEquals(Object a, Object b) {
        // Both sides must have the same array type; mixed types and arrays of other primitive
        // types reach Objects.equals and compare by reference.
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        if (a instanceof int[] && b instanceof int[]) {
            return Arrays.equals((int[]) a, (int[]) b);
        }
        if (a instanceof long[] && b instanceof long[]) {
            return Arrays.equals((long[]) a, (long[]) b);
        }
        if (a instanceof double[] && b instanceof double[]) {
            return Arrays.equals((double[]) a, (double[]) b);
        }
        if (a instanceof Object[] && b instanceof Object[]) {
            // Object arrays become list views so their elements recurse; {new int[]{1}} equals
            // another {new int[]{1}}.
            return deepEquals(Arrays.asList((Object[]) a), Arrays.asList((Object[]) b));
        }
        if (a instanceof List && b instanceof List) {
            List<?> left = (List<?>) a;
            List<?> right = (List<?>) b;
            // Checking sizes first keeps other.next() from running past the end of the right list.
            if (left.size() != right.size()) {
                return false;
            }
            // Walking both lists in step makes order matter: [1, 2] does not equal [2, 1].
            Iterator<?> other = right.iterator();
            for (Object item : left) {
                if (!deepEquals(item, other.next())) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof Map && b instanceof Map) {
            Map<?, ?> left = (Map<?, ?>) a;
            Map<?, ?> right = (Map<?, ?>) b;
            if (left.size() != right.size()) {
                return false;
            }
            for (Map.Entry<?, ?> entry : left.entrySet()) {
                // containsKey tells a missing key from one mapped to null; keys are matched by the
                // right map's own lookup, not deeply.
                if (!right.containsKey(entry.getKey()) || !deepEquals(entry.getValue(), right.get(entry.getKey()))) {
                    return false;
                }
            }
            return true;
        }
        // Two nulls are equal; one null against a value is not.
        return Objects.equals(a, b);
    }

    public static int deepHash(Object value) {
        if (value instanceof byte[]) {
            return Arrays.hashCode((byte[]) value);
        }
        if (value instanceof int[]) {
            return Arrays.hashCode((int[]) value);
        }
        if (value instanceof long[]) {
            return Arrays.hashCode((long[]) value);
        }
        if (value instanceof double[]) {
            return Arrays.hashCode((double[]) value);
        }
        if (value instanceof Object[]) {
            return deepHash(Arrays.asList((Object[]) value));
        }
        if (value instanceof List) {
            // Same recurrence as List.hashCode with deep element hashes: [1, 2] gives 31 * (31 * 1
            // + 1) + 2 = 994.
            int hash = 1;
            for (Object item : (List<?>) value) {
                hash = 31 * hash + deepHash(item);
            }
            return hash;
        }
        if (value instanceof Map) {
            // Summing key-xor-value hashes makes the result independent of entry order, like
            // Map.hashCode.
            int hash = 0;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                hash += deepHash(entry.getKey()) ^ deepHash(entry.getValue());
            }
            return hash;
        }
        // null hashes to 0.
        return Objects.hashCode(value);
    }
}

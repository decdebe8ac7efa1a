// Stand-in for the Kotlin runtime's Ref.ObjectRef (a captured mutable reference).
package R1;

public interface n_2 {
}

// Stand-in for the Kotlin runtime's Continuation: what a suspended call resumes into.
package I1;

public interface d_2 {
}

// Stand-in for the Kotlin runtime's CoroutineSingletons: COROUTINE_SUSPENDED marks a call that
// suspended instead of returning.
package J1;

public enum a_2 {
    COROUTINE_SUSPENDED
}

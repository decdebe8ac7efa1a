// Stand-in for Google Play services Tasks (the continuation of onSuccessTask/continueWith): turns
// the result of a task that succeeded into the result of the continued task; a throw fails it.
package tasks;

public interface SuccessContinuation {
    Object then(Object result) throws Exception;
}

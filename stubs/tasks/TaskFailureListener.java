// Stand-in for Google Play services Tasks (OnFailureListener): gets the exception of a task that
// failed.
package tasks;

public interface TaskFailureListener {
    void onFailure(Exception e);
}

// Stand-in for Google Play services Tasks (OnCompleteListener): gets the task once it completed,
// whichever way.
package tasks;

public interface TaskCompleteListener {
    void onComplete(TaskHandle task);
}

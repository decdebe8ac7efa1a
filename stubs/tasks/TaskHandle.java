// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.Task): the task handed to
// a completion listener.
package tasks;

public abstract class TaskHandle {
    public abstract boolean isSuccessful();
}

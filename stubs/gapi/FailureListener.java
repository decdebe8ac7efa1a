// Stand-in for Google Play services' connection-failed listener of a service client.
package gapi;

public interface FailureListener {
}

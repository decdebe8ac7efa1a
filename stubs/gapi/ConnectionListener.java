// Stand-in for Google Play services' connection callbacks of a service client.
package gapi;

public interface ConnectionListener {
}

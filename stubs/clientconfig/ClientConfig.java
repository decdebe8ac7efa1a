// Stand-in for Google Play services' ClientSettings handed to a service client.
package clientconfig;

public final class ClientConfig {
}

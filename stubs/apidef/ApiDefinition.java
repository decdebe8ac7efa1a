// Stand-in for Google Play services' Api: a named API with the builder of its service client.
package apidef;

import android.content.Context;
import android.os.Looper;

import clientconfig.ClientConfig;

import com.google.android.gms.common.internal.a_2;

import gapi.ConnectionListener;
import gapi.FailureListener;

public final class ApiDefinition {
    public final String name;
    public final ClientBuilder builder;

    public ApiDefinition(String name, ClientBuilder builder) {
        this.name = name;
        this.builder = builder;
    }

    public interface ClientBuilder {
        a_2 build(Context context, Looper looper, ClientConfig config, ConnectionListener connectionListener, FailureListener failureListener);
    }
}

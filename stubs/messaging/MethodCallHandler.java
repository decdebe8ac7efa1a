// Stand-in for the Flutter embedding's method-call handler of a channel.
package messaging;

import org.json.JSONException;

import results.MethodResult;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result) throws JSONException;
}

// Stand-in for the Flutter embedding's method-channel result: how a platform handler answers Dart.
package results;

public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}

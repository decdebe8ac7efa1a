// Stand-in for the Flutter embedding's reply callback of a message sent to Dart.
package messaging;

public interface Reply {
    void reply(Object reply);
}

// Stand-in for the Flutter embedding's method channel: a named channel on a messenger.
package v1;

import l.m_2;

import messaging.MethodCallHandler;

public final class h_2 {
    public final m_2 messenger;
    public final String name;

    /** {@code kind} is the embedding's codec selector; the stand-in has one codec. */
    public h_2(m_2 messenger, String name, int kind) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the handler of Dart's calls on this channel; null removes it. */
    public void b(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    /** Sends a method call to Dart; the callback, when given, hears Dart's answer. */
    public void a(String method, Object arguments, results.MethodResult callback) {
        messenger.send(name, method, arguments, callback);
    }
}

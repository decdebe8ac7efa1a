// Stand-in for the Flutter engine's binary messenger, with the Dart side played by its caller:
// invoke() calls a channel's platform handler as Dart would and returns the reply, and every
// call the app sends to Dart is recorded in sent.
package l;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import messaging.MethodCall;
import messaging.MethodCallHandler;

import results.MethodResult;

public class m_2 {
    private final Map<String, MethodCallHandler> handlers = new HashMap<>();
    public final List<Message> sent = new ArrayList<>();

    public void setHandler(String channel, MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public boolean hasHandler(String channel) {
        return handlers.containsKey(channel);
    }

    public void send(String channel, String method, Object arguments, MethodResult callback) {
        sent.add(new Message(channel, method, arguments));
    }

    /** Dart's call of a platform method; the reply may be answered later by the handler. */
    public Response invoke(String channel, String method, Object arguments) {
        Response response = new Response();
        MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            response.notImplemented();
            return response;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), response);
        } catch (Exception e) {
            response.error("error", e.getMessage(), null);
        }
        return response;
    }

    /** A call the app sent to Dart. */
    public static final class Message {
        public final String channel;
        public final String method;
        public final Object arguments;

        Message(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }

        @Override
        public String toString() {
            return channel + " " + method + " " + arguments;
        }
    }

    /** The platform's answer to one Dart call. */
    public static final class Response implements MethodResult {
        public boolean answered;
        public boolean notImplemented;
        public Object value;
        public String errorCode;
        public String errorMessage;
        public Object errorDetails;

        private void answer() {
            if (answered) {
                throw new IllegalStateException("Reply already submitted");
            }
            answered = true;
        }

        @Override
        public void success(Object result) {
            answer();
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            answer();
            errorCode = code;
            errorMessage = message;
            errorDetails = details;
        }

        @Override
        public void notImplemented() {
            answer();
            notImplemented = true;
        }

        @Override
        public String toString() {
            if (!answered) {
                return "pending";
            }
            if (notImplemented) {
                return "notImplemented";
            }
            if (errorCode != null) {
                return "error " + errorCode + ": " + errorMessage;
            }
            return "success " + value;
        }
    }
}

package events;

/**
 * Target of SmsBroadcastReceiver kind 1: told of each broadcast the receiver gets.
 */
public interface BroadcastHandler {
    void handleBroadcast();
}

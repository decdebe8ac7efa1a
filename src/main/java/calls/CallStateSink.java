package calls;

/**
 * Receives the telephony call-state code (0 idle, 1 ringing, 2 off-hook) from either listener form.
 */
public interface CallStateSink {
    void onState(int state);
}

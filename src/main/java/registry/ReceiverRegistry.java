package registry;

import app.browser.MethodCallDispatcher;
import app.browser.SmsBroadcastReceiver;

import com.bravilor.games.MainActivity;

import l.m_2;

/**
 * State of the SMS user-consent channel: the current session, whether the SMS_RETRIEVED receiver is
 * registered, and the session whose consent screen is open.
 */
public final class ReceiverRegistry {
    public final MainActivity activity;
    public final SmsBroadcastReceiver receiver;
    public final v1.h_2 channel;
    public Integer session;
    public boolean registered;
    public Integer consentSession;

    public ReceiverRegistry(MainActivity activity, m_2 messenger) {
        this.activity = activity;
        this.receiver = new SmsBroadcastReceiver(2, this);
        this.channel = new v1.h_2(messenger, "com.bravilor.games/sms_consent", 1);
        this.channel.b(new MethodCallDispatcher(2, this));
    }
}

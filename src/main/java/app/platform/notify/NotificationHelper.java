package app.platform.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;

import com.bravilor.games.InvitationService;
import com.bravilor.games.MainActivity;

public abstract class NotificationHelper {
    public static NotificationChannel createGameInvitesChannel() {
        // Importance 4 is IMPORTANCE_HIGH. This id must match the one looked up in
        // getGameInvitesChannel.
        return new NotificationChannel("game_invites", "دعوت به بازی", 4); 
    }

    public static void warmUp() {
    }

    public static void setTimeoutAfter(Notification.Builder builder, long milliseconds) {
        // The system cancels the notification after this many milliseconds if it is still shown.
        builder.setTimeoutAfter(milliseconds);
    }

    public static void prepare() {
    }

    public static Notification.Builder createBuilder(InvitationService service, String channelId) {
        return new Notification.Builder(service, channelId);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }
    
    public static NotificationChannel createInvitationReceiverChannel() {
        // Importance 2 is IMPORTANCE_LOW, so this status channel stays quiet.
        return new NotificationChannel("invitation_receiver", "وضعیت دریافت دعوت", 2);
    }
    
    public static NotificationChannel getGameInvitesChannel(NotificationManager notificationManager) {
        // Returns null if the channel hasn't been created yet.
        return notificationManager.getNotificationChannel("game_invites");
    }

    public static PictureInPictureParams.Builder createPipParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }

    public static RemoteAction createRemoteAction(Icon icon, PendingIntent pendingIntent) {
        // The title and content description are the user-visible label of the picture-in-picture
        // close action.
        return new RemoteAction(icon, "تسلیم و بستن", "با بستن پنجره، بازنده می\u200cشوید", pendingIntent);
    }

    public static void enterPipMode(MainActivity activity, PictureInPictureParams params) {
        activity.enterPictureInPictureMode(params);
    }

    public static void registerReceiver(MainActivity activity, BroadcastReceiver receiver, IntentFilter intentFilter) {
        String permission = "com.google.android.gms.auth.api.phone.permission.SEND";
        // Flag 2 is RECEIVER_EXPORTED. Only senders holding this permission can deliver to the
        // receiver.
        activity.registerReceiver(receiver, intentFilter, permission, null, 2);
    }

    public static void startService(MainActivity activity, Intent intent) {
        // The started service must call startForeground soon after starting, or the system stops
        // the app.
        activity.startForegroundService(intent);
    }
}

/*
 * When a network becomes available, passes a kind-0 InvitationServiceTask to
 * InvitationService.executeIfRunning; that task bumps the connection generation and reconnects the
 * socket.
 */
package app.bridge;

import android.net.ConnectivityManager;
import android.net.Network;

import com.bravilor.games.InvitationService;

public final class NetworkAvailableCallback extends ConnectivityManager.NetworkCallback {
    public final InvitationService service;

    public NetworkAvailableCallback(InvitationService service) {
        this.service = service;
    }

    @Override
    public final void onAvailable(Network network) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(network, "network");
        InvitationService.executeIfRunning(service, new InvitationServiceTask(0, service));
    }
}

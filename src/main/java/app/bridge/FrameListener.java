/*
 * Relays Flutter UI display changes to an object chosen by kind, through a() when the UI stops
 * showing and b() when it shows. Kind 1 sets a boolean field on a FlutterRenderer, kind 2 forwards
 * the event to the host's render target when that target is itself a listener and records the
 * shown state, and kind 3 records the state and passes the event to every listener in a set. Kind
 * 0 and all other kinds react only to b(): kind 0 logs the first frame, the rest make a view
 * opaque.
 */
package app.bridge;

import android.util.Log;

import display.AlphaRenderer;
import display.RenderListeners;
import display.SurfaceState;

import host.RenderTarget;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

import java.util.HashSet;

import l1.c_2;

/**
 * Shared Flutter UI display listener; {@code kind} selects which object reacts to the display changes.
 */
public final class FrameListener implements FlutterUiDisplayListener {
    /**
     * kind decides how target is cast, so the two must be given together or a ClassCastException
     * follows.
     */
    public final int kind;
    public final Object target;
    public FrameListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // The Flutter UI is no longer displayed.
    @Override
    public final void a() {
        switch (kind) {
            case 0:
                break;
            case 1:
                ((FlutterRenderer) this.target).c = false;
                break;
            case 2:
                {
                    SurfaceState state = (SurfaceState) this.target;
                    // Forwarding runs before the flag changes, so the render target sees the event
                    // while uiDisplayed still holds the previous value.
                    RenderTarget renderTarget = state.host.getRenderTarget();
                    if (renderTarget instanceof FlutterUiDisplayListener) {
                        ((FlutterUiDisplayListener) renderTarget).a();
                    }
                    state.uiDisplayed = false;
                    return;
                }
            case 3:
                {
                    RenderListeners listeners = (RenderListeners) this.target;
                    // The flag is cleared before the listeners run, so each of them already sees
                    // displaying as false.
                    listeners.displaying = false;
                    for (FlutterUiDisplayListener listener : (HashSet<FlutterUiDisplayListener>) listeners.listeners) {
                        listener.a();
                    }
                    return;
                }
            default:
                return;
        }
    }

    // The Flutter UI is displayed.
    @Override
    public final void b() {
        switch (kind) {
            case 0:
                {
                    Log.i("GameStartup", "First Flutter frame displayed");
                    // Only the first frame is logged.
                    ((c_2) this.target).b.c(this);
                    return;
                }
            case 1:
                ((FlutterRenderer) this.target).c = true;
                return;
            case 2:
                {
                    SurfaceState state = (SurfaceState) this.target;
                    RenderTarget renderTarget = state.host.getRenderTarget();
                    if (renderTarget instanceof FlutterUiDisplayListener) {
                        ((FlutterUiDisplayListener) renderTarget).b();
                    }
                    state.uiDisplayed = true;
                    // a() clears uiDisplayed but never firstFrameRendered, so it stays true once
                    // any frame has shown.
                    state.firstFrameRendered = true;
                    return;
                }
            case 3:
                {
                    RenderListeners listeners = (RenderListeners) this.target;
                    listeners.displaying = true;
                    for (FlutterUiDisplayListener listener : (HashSet<FlutterUiDisplayListener>) listeners.listeners) {
                        listener.b();
                    }
                    return;
                }
            default:
                {
                    AlphaRenderer alphaRenderer = (AlphaRenderer) this.target;
                    // Full opacity is set as soon as the UI shows, then this listener is passed to
                    // the renderer only when one is present.
                    alphaRenderer.view.setAlpha(1.0F);
                    FlutterRenderer renderer = alphaRenderer.renderer;
                    if (renderer != null) {
                        renderer.c(this);
                    }
                    return;
                }
        }
    }
}

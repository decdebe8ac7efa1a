/*
 * Robolectric tests that drive single kind branches of shared helper classes with stub targets and
 * check the effect on each target: PipCloseRunnable, InvitationServiceTask, SmsBroadcastReceiver
 * and MethodCallDispatcher in the first test, FrameListener kinds 0 to 4 in the second.
 */
package app.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.View;

import app.browser.MethodCallDispatcher;
import app.browser.SmsBroadcastReceiver;
import app.ui.dialog.PipCloseRunnable;

import display.AlphaRenderer;
import display.RenderListeners;
import display.SurfaceState;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import l.m_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LibMergedBranchesTest {
    /**
     * Records each call in order in heard, and implements both listener interfaces so the same
     * stub serves SurfaceState and RenderListeners.
     */
    static final class Target implements FlutterUiDisplayListener, host.RenderTarget {
        final List<String> heard = new ArrayList<>();
        public void a() { heard.add("hidden"); }
        public void b() { heard.add("shown"); }
    }

    @Test
    public void runnableTaskReceiverAndDispatcherBranches() throws Exception {
        R.I_2 prompt = new R.I_2();
        // Kind 0 must hand the message "info" to the prompt.
        new PipCloseRunnable(new B1.c_2(null, result -> { }, "info"), 0, prompt).run();
        assertEquals(List.of("info"), prompt.shown);
        R.C_2 source = new R.C_2();
        b.x_2 owner = new b.x_2() { };
        new PipCloseRunnable(source, 1, owner).run();
        assertSame(owner, source.f.observers.get(0).owner);
        m_2.Response response = new m_2.Response();
        // Kind 2 must deliver "done" through both wrapping layers to the innermost response.
        new PipCloseRunnable(new e1.k_2(new e1.k_2(response)), 2, "done").run();
        assertEquals("done", response.value);
        Typeface[] font = new Typeface[1];
        new PipCloseRunnable(new l.N_2() { public void b(Typeface t) { font[0] = t; } }, 9, Typeface.MONOSPACE).run();
        assertSame(Typeface.MONOSPACE, font[0]);

        // Gives every data source default media info so prepare succeeds under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("https://localhost/a.mp3");
        player.prepare();
        z2.n_2 wrapped = new z2.n_2();
        wrapped.e_2 = new z2.h_2(player);
        // Kind 5 returns Unit and leaves the player stopped while n is false; once n is set the
        // same call starts playback.
        assertSame(Unit.INSTANCE, new InvitationServiceTask(5, wrapped).invoke());
        assertFalse(player.isPlaying());
        wrapped.n = true;
        new InvitationServiceTask(5, wrapped).invoke();
        assertTrue(player.isPlaying());

        int[] broadcasts = new int[1];
        // Kind 1 calls the handler once per broadcast whatever the intent's action.
        new SmsBroadcastReceiver(1, (events.BroadcastHandler) () -> broadcasts[0]++).onReceive(RuntimeEnvironment.getApplication(), new Intent("any"));
        assertEquals(1, broadcasts[0]);
        List<Object> delivered = new ArrayList<>();
        // Kind 0 passes the success value to the function unchanged.
        new MethodCallDispatcher(0, (Function1<Object, Unit>) value -> {
            delivered.add(value);
            return Unit.INSTANCE;
        }).onSuccess("token");
        assertEquals(List.of("token"), delivered);
    }

    @Test
    public void frameListenerKinds() {
        FlutterRenderer renderer = new FlutterRenderer();
        // Kind 1 turns the renderer's flag on from b and off from a.
        new FrameListener(1, renderer).b();
        assertTrue(renderer.c);
        new FrameListener(1, renderer).a();
        assertFalse(renderer.c);

        Target target = new Target();
        SurfaceState state = new SurfaceState(() -> target);
        // After shown then hidden, uiDisplayed is false again while firstFrameRendered stays true.
        new FrameListener(2, state).b();
        new FrameListener(2, state).a();
        assertEquals(List.of("shown", "hidden"), target.heard);
        assertFalse(state.uiDisplayed);
        assertTrue(state.firstFrameRendered);

        RenderListeners listeners = new RenderListeners();
        Target listener = new Target();
        listeners.listeners.add(listener);
        // Kind 3 sets displaying and tells each registered listener.
        new FrameListener(3, listeners).b();
        assertTrue(listeners.displaying);
        assertEquals(List.of("shown"), listener.heard);

        AlphaRenderer surface = new AlphaRenderer(new View(RuntimeEnvironment.getApplication()), renderer);
        // Alpha 0 makes the restore to 1 visible after the frame.
        surface.view.setAlpha(0f);
        FrameListener alpha = new FrameListener(4, surface);
        // Both listeners are registered before the frames, so each displayFrame reaches one of
        // them.
        renderer.a(alpha);
        l1.c_2 engine = new l1.c_2();
        FrameListener startup = new FrameListener(0, engine);
        engine.b.a(startup);
        renderer.displayFrame();
        engine.b.displayFrame();
        // Each listener acts on its first frame and removes itself, so neither stays registered.
        assertEquals(1f, surface.view.getAlpha(), 0f);
        assertFalse(renderer.listeners.contains(alpha));
        assertFalse(engine.b.listeners.contains(startup));
    }
}

// Stand-in for the Flutter activity delegate's display state: its host's render target and
// whether the UI is displayed / the first frame was rendered.
package display;

import host.RenderTarget;

public class SurfaceState {
    public final Host host;
    public boolean uiDisplayed;
    public boolean firstFrameRendered;

    public SurfaceState(Host host) {
        this.host = host;
    }

    /** The delegate's host: the activity that owns the render target. */
    public interface Host {
        RenderTarget getRenderTarget();
    }
}

// Stand-in for the Flutter embedding's render surface (the view a host renders into); when it
// also listens for the Flutter UI display, it hears the changes the host reports.
package host;

public interface RenderTarget {
}

// Stand-in for audioplayers' wrapped player: whether playback is wanted (n) and its current
// player (e_2, null until one is created).
package z2;

public class n_2 {
    public boolean n;
    public h_2 e_2;
}

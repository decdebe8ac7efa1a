// Stand-in for the Play Integrity library's provider type of its component: e() gives the value.
package M0;

public interface n_2 {
    Object e();
}

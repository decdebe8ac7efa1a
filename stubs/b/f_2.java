// Stand-in for androidx's lifecycle-bound observer: ties an owner to the source it observes.
package b;

public class f_2 {
    public final x_2 owner;
    public final R.C_2 source;

    public f_2(x_2 owner, R.C_2 source) {
        this.owner = owner;
        this.source = source;
    }
}

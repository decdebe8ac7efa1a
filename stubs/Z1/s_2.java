// Stand-in for kotlinx.coroutines' CoroutineDispatcher: w(context, block) runs the block.
package Z1;

import I1.i_2;

public abstract class s_2 {
    public abstract void w(i_2 context, Runnable block);
}

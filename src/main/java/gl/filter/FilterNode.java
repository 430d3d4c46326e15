/*
 * Base of the filter graph. Each node holds its inputs as RenderTasks keyed by input slot, plus
 * children that consume its output. notifyChildren hands one output to every child and recursively
 * renders any child that becomes ready and has children of its own. Leaf children are only given
 * the input and are left for the caller to render. releaseTargets runs each input's release task
 * after rendering, then clears the inputs for the next frame.
 */
package gl.filter;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.velnoza.enhancefox.activity.album.ActivityActionRunnable;

import fbo.pool.PlayerSession;
import fbo.pool.TexFboPool;

import gl.GlTexture;
import gl.VideoFrame;

import java.util.ArrayList;

public abstract class FilterNode {

    public final PlayerSession engine;

    /**
     * name
     */
    public final String name;

    /**
     * input supplier, input index
     */
    public final SparseArray<RenderTask> targets;

    public final ArrayList<FilterNode> children;

    /**
     * Maps a child's position in children to the input slot it receives. addChild always uses slot
     * 0.
     */
    public final SparseIntArray childIndexes;

    public final SparseBooleanArray inputReady;

    public int outputWidth;

    public int outputHeight;

    public FilterNode(PlayerSession engine) {
        this.engine = engine;
        this.name = getClass().getSimpleName();
        this.targets = new SparseArray<>();
        this.children = new ArrayList<>();
        this.childIndexes = new SparseIntArray();
        this.inputReady = new SparseBooleanArray();
    }


    public abstract int getInputCount();

    public final int getChildCount() {
        return children.size();
    }

    public void setTarget(int index, RenderTask task) {
        targets.put(index, task);
    }

    public final void addChild(FilterNode child) {
        children.add(child);
        int childIndex = children.size() - 1;

        // Every child is attached at input slot 0. A child with more inputs never gets its other
        // slots from this node.
        childIndexes.put(childIndex, 0);
    }

    public abstract void render(VideoFrame texture2D);

    /**
     * Slot i counts as ready if it holds a task or is flagged in inputReady. A node with zero
     * inputs is always ready.
     */
    public final boolean isInputReady() {
        int inputCount = getInputCount();
        for (int i = 0; i < inputCount; i++) {
            RenderTask task = targets.get(i, null);
            if (task == null && !inputReady.get(i, false)) {
                return false;
            }
        }

        return true;
    }

    public final void notifyChildren(RenderTask task) {
        for (int i = 0, n = children.size(); i < n; i++) {
            FilterNode child = children.get(i);
            int index = childIndexes.get(i);
            child.setTarget(index, task);

            // all inputs set and the child feeds further nodes
            if (child.isInputReady()) {
                boolean isChain = !child.children.isEmpty();
                if (isChain) {
                    // The pooled texture is sized from this node's output size and child count,
                    // not the child's.
                    int chainCount = getChildCount();
                    GlTexture texture = ((TexFboPool) engine).obtain(chainCount, outputWidth, outputHeight, "FilterChainNode notifyTargetsInputAvailable fb");
                    child.render(texture);
                    child.releaseTargets();
                    RenderTask t = new RenderTask(new ChainSupplier(texture, 1), new ActivityActionRunnable(this, texture, 14));
                    child.notifyChildren(t);
                }
            }
        }
    }

    /**
     * Running each task after render frees the texture it delivered. Clearing afterwards means a
     * later isInputReady sees no inputs until new ones are set.
     */
    public final void releaseTargets() {
        if (targets != null) {
            int n = targets.size();
            for (int i = 0; i < n; i++) {
                Runnable task = targets.valueAt(i).task;
                if (task != null) {
                    task.run();
                }
            }
        }
        targets.clear();
    }

    public void setOutputSize(int w, int h) {
        this.outputWidth = w;
        this.outputHeight = h;
    }
}

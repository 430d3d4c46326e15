/*
 * A filter node that runs a graph of inner nodes as one node. render walks readyNodes in order.
 * Zero-input nodes render into pooled textures and push them to their children. Other nodes
 * receive the chain's own inputs through nodeIndexMap and render once all their inputs are set.
 * outputNode finally renders into the frame the caller supplies. Inputs given to the chain are
 * forwarded to inner nodes through targetsByIndex.
 */
package gl.filter;

import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.velnoza.enhancefox.activity.album.ActivityActionRunnable;
import com.velnoza.enhancefox.activity.album.SwitchTaskRunnable;

import fbo.pool.PlayerSession;
import fbo.pool.TexFboPool;


import gl.GlTexture;
import gl.VideoFrame;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Objects;

public class FilterChain extends FilterNode {

    public FilterChain(PlayerSession engine) {
        super(engine);
    }

    public final LinkedList<FilterNode> allNodes = new LinkedList<>();
    public final LinkedList<FilterNode> readyNodes = new LinkedList<>();
    public final SparseArray<ChainTarget> targetsByIndex = new SparseArray<>();
    public final HashMap<FilterNode, NodeIndexArray> nodeIndexMap = new HashMap<>();
    public FilterNode outputNode;

    /**
     * The input is stored on the chain and also forwarded to the inner node registered for that
     * chain index by setRootNode. An index with no entry yields a null target.
     */
    @Override
    public final void setTarget(int index, RenderTask task) {
        super.setTarget(index, task);
        ChainTarget target = targetsByIndex.get(index, null);
        target.node.setTarget(target.index, task);
    }

    @Override
    public final void render(VideoFrame texture2D) {
        // setOutputSize must have set a positive size first. A zero or negative size throws rather
        // than rendering.
        if (outputWidth <= 0 || outputHeight <= 0) {
            throw new IllegalStateException("outputW->" + outputWidth + " outputHeight->" + outputHeight);
        }

        if (allNodes.isEmpty() || readyNodes.isEmpty()) {
            Log.e("FilterChain", "render: chain empty");
            return;
        }
        if (!isInputReady()) {
            Log.e("FilterChain", "render: input not ready!");
            return;
        }
        // The size is read once. Each ready node is visited exactly once, in the order addNode
        // added it.
        int readyCount = readyNodes.size();
        for (int i = 0; i < readyCount; i++) {
            FilterNode node = readyNodes.get(i);
            // A source node gets a pooled texture sized from its own output size. The wrapping
            // task frees that texture later, when a child calls releaseTargets after consuming it.
            if (node.getInputCount() == 0) {
                int childCount = node.getChildCount();

                GlTexture texture = ((TexFboPool) engine).obtain(childCount, node.outputWidth, node.outputHeight, "FilterChain render fb aaa " + i);
                node.render(texture);
                node.releaseTargets();
                RenderTask t = new RenderTask(new ChainSupplier(texture, 0), new ActivityActionRunnable(this, texture, 13));
                node.notifyChildren(t);
            } else {
                // Each entry maps a chain input index to this node's input slot. The chain's
                // stored input is handed to that slot, and the node renders only once isInputReady
                // holds.
                NodeIndexArray nodeIndexes = nodeIndexMap.get(node);
                for (int k = 0, n = nodeIndexes.size(); k < n; k++) {
                    int index = nodeIndexes.keyAt(k);
                    int value = nodeIndexes.valueAt(k);
                    node.setTarget(value, targets.get(index));

                    // all inputs set and the node feeds further nodes
                    if (node.isInputReady()) {
                        boolean chain = !node.children.isEmpty();
                        if (chain) {
                            int childCount = node.getChildCount();
                            GlTexture texture = ((TexFboPool) engine).obtain(childCount, node.outputWidth, node.outputHeight, "FilterChain render fb bbb " + k);
                            node.render(texture);
                            node.releaseTargets();
                            RenderTask t = new RenderTask(new ChainSupplier(texture, 1), new SwitchTaskRunnable(this, texture, 15));
                            node.notifyChildren(t);
                        }
                    }
                    targets.removeAt(index);
                }
            }
        }


        // last
        outputNode.setOutputSize(outputWidth, outputHeight);
        // The final node gets the chain's size and renders into the caller's frame. Its
        // releaseTargets then runs the release tasks of the textures it consumed.
        outputNode.render(texture2D);
        outputNode.releaseTargets();
    }



    /**
     * Only nodes flagged ready are walked by render. allNodes is only checked for emptiness.
     */
    public final void addNode(FilterNode node, boolean ready) {
        allNodes.add(node);
        if (ready) {
            readyNodes.add(node);
        }
    }

    /**
     * Maps chain input 0 to input 0 of the given node. An existing index array for the node is
     * reused, so earlier mappings are kept.
     */
    public final void setRootNode(FilterNode node) {
        targetsByIndex.put(0, new ChainTarget(node));
        NodeIndexArray nodeIndexes = nodeIndexMap.get(node);
        if (nodeIndexes == null) {
            nodeIndexes = new NodeIndexArray();
        }
        nodeIndexes.put(0, 0);
        nodeIndexMap.put(node, nodeIndexes);
    }

    /**
     * The chain reports one input per registered chain index, so isInputReady on the chain waits
     * for each of them.
     */
    @Override
    public final int getInputCount() {
        return targetsByIndex.size();
    }

    /**
     * Equality depends on both the node and the input index, so the same node at two indexes gives
     * two distinct targets.
     */
    public static final class ChainTarget {

        public FilterNode node;
        public int index;

        public ChainTarget(FilterNode node) {
            this.node = node;
            this.index = 0;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || ChainTarget.class != o.getClass()) return false;
            ChainTarget that = (ChainTarget) o;
            return index == that.index && Objects.equals(node, that.node);
        }

        @Override
        public final int hashCode() {
            return Arrays.hashCode(new Object[]{node, index});
        }
    }

    // chain input index -> node input index
    public static final class NodeIndexArray extends SparseIntArray {
    }
}

/*
 * Records shader programs as ordered chains. startChain and newChain both open a new one-element
 * chain and make it current. connectNode extends the current chain and stores the link in the
 * previous last program's descriptor. A chain must be opened before connectNode is called.
 */
package gl.face;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

import shader.ShaderProgram;

public final class FilterGraphBuilder {

    public final ArrayList<LinkedList<ShaderProgram>> chains = new ArrayList<>(8);
    public HashSet<ShaderProgram> nodeSet = new HashSet<>(10);
    public LinkedList<ShaderProgram> currentChain;
    public ShaderProgram rootNode;

    public final FilterGraphBuilder startChain(ShaderProgram program) {
        LinkedList<ShaderProgram> chain = new LinkedList<>();
        chains.add(chain);
        chain.add(program);
        currentChain = chain;
        return this;
    }

    /**
     * Appends target to the current chain and records it, with the given input index,
     * on the previous last node.
     */
    public final FilterGraphBuilder connectNode(ShaderProgram target, int index) {
        // currentChain is null until startChain or newChain runs. Every chain starts with one
        // element, so getLast always finds a node.
        ShaderProgram node = currentChain.getLast();
        currentChain.add(target);
        node.descriptor.put(target, index);
        return this;
    }

    public final FilterGraphBuilder newChain(ShaderProgram target) {
        LinkedList<ShaderProgram> chain = new LinkedList<>();
        chains.add(chain);
        chain.add(target);
        currentChain = chain;
        return this;
    }
}

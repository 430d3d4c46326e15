/*
 * Arranges GL filters into chains that share one source bitmap and renders them in order. start
 * uploads the bitmap once and feeds its texture to a new chain's first filter. append and appendAt
 * wire the current chain's tail into a new filter's input slot, and startChain opens a chain with
 * no input. execute renders the chains, then lastFilter, a public field this class never sets.
 */
package filter3;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import gl.GlHelper;

public final class FilterPipeline {

    public Bitmap sourceBitmap;
    public LinkedList<GLFilter> lastChain;
    public ArrayList chains = new ArrayList();
    public GLFilter lastFilter;
    public HashSet<GLFilter> visited = new HashSet<>();
    /**
     * -1 marks that the source bitmap has not been uploaded yet; later start calls reuse the same
     * texture.
     */
    public int outputTexture = -1;

    public FilterPipeline(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    public final FilterPipeline start(GLFilter filter) {
        LinkedList chain = new LinkedList();
        this.chains.add(chain);
        chain.add(filter);
        if (this.outputTexture == -1) {
            int texture = GlHelper.loadTexture(sourceBitmap);
            this.outputTexture = texture;
        }
        // Passing an Integer makes bindInput store the id directly in slot 0.
        filter.bindInput(0, (Object) this.outputTexture);
        lastChain = chain;
        return this;
    }

    public final FilterPipeline append(GLFilter filter) {
        GLFilter lastFilter = lastChain.getLast();
        lastChain.add(filter);
        filter.bindInput(0, lastFilter);
        return this;
    }

    public final FilterPipeline appendAt(GLFilter filter, int at) {
        GLFilter lastFilter = lastChain.getLast();
        lastChain.add(filter);
        filter.bindInput(at, lastFilter);
        return this;
    }

    public final FilterPipeline startChain(GLFilter filter) {
        LinkedList list = new LinkedList();
        chains.add(list);
        list.add(filter);
        lastChain = list;
        return this;
    }

    public final void execute() {
        Iterator it = chains.iterator();
        while (it.hasNext()) {
            LinkedList chain = (LinkedList) it.next();
            // The loop stops before each chain's last element, so a one-filter chain renders
            // nothing here. With chains [A, B, C] and [B, D], A and B render in the first chain,
            // and B is skipped in the second because visited already holds it.
            for (int i = 0; i < chain.size() - 1; i++) {
                Log.d("FilterPipeline", ((GLFilter) chain.get(i)).getClass().getSimpleName());
                if (!visited.contains(chain.get(i))) {
                    ((GLFilter) chain.get(i)).render();
                    visited.add((GLFilter) chain.get(i));
                }
            }
        }

        Log.d("FilterPipeline", lastFilter.getClass().getSimpleName());
        lastFilter.render();
        // Clearing visited lets the next execute render every filter again.
        visited.clear();
    }

    public final void release() {
        if (lastFilter != null) {
            lastFilter.release(true, true, true);
        }
        Iterator it = chains.iterator();
        for (; it.hasNext(); it.remove()) {
            LinkedList chain = (LinkedList) it.next();
            Iterator chainIter = chain.iterator();
            for (; chainIter.hasNext(); ) {
                GLFilter filter = (GLFilter) chainIter.next();
                filter.release(true, true, true);
            }
            chain.clear();
        }
        chains.clear();
        visited.clear();
    }

}

/*
 * Builds chains of GPU filters over one bitmap and renders them in a single pass. startChain or
 * startWithSource opens a new chain and makes it current; startWithSource also feeds the
 * pipeline's bitmap into that filter's slot 0. append and appendAt then link each new filter to
 * the current chain's last filter. run renders the chains in the order they were opened, skipping
 * each chain's final filter, then renders outputFilter and releases every filter.
 */
package app.gpu.filter3;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FilterPipeline {
    public Bitmap bitmap;
    public List<GlFilter> filters = new ArrayList<>();
    public GlFilter outputFilter;

    public FilterPipeline(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    public LinkedList<GlFilter> currentChain;
    public List<LinkedList<GlFilter>> chains = new ArrayList<>();


 public FilterPipeline startChain(GlFilter filter) {
    LinkedList<GlFilter> chain = new LinkedList<>();
    chains.add(chain);
    chain.add(filter);
    currentChain = chain;
    return this;
}
    public FilterPipeline startWithSource(GlFilter filter) {
        LinkedList<GlFilter> chain = new LinkedList<>();
        chains.add(chain);
        chain.add(filter);
        filter.setBitmap(0, bitmap, false);
        currentChain = chain;

        return this;
    }
    /**
     * Needs an earlier startChain or startWithSource, because currentChain is null at first and
     * again after run.
     */
    public FilterPipeline append(GlFilter filter) {
        GlFilter prev = currentChain.getLast();
        currentChain.add(filter);
        filter.attach(0, prev, true);
        return this;
    }
    public FilterPipeline appendAt(GlFilter filter,int slot) {
        GlFilter prev = currentChain.getLast();
        currentChain.add(filter);
        filter.attach(slot, prev, true);
        return this;
    }
    public void run() {

            // The last filter of each chain is left out here
            for (LinkedList<GlFilter> chain : chains) {
                // For chains [A, B, C] and [D], this renders A and B and nothing from D; a chain
                // holding one filter renders nothing.
                for (int i = 0; i < chain.size() - 1; i++) {
                    Log.d("FilterPipeline", chain.get(i).getClass().getSimpleName());
                    chain.get(i).render();
                }
            }

        // outputFilter must be set before run, or this line throws.
        Log.d("FilterPipeline", outputFilter.getClass().getSimpleName() );
        outputFilter.render();
        bitmap = null;
        outputFilter.release();
        outputFilter = null;
        currentChain = null;
        filters.clear();
        for (LinkedList<GlFilter> chain : chains) {
                for (GlFilter filter : chain) {
                    filter.release();
                }
                chain.clear();
        }
        chains.clear();
    }


}

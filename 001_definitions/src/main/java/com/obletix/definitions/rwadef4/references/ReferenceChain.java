package com.obletix.definitions.rwadef4.references;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Result of following a reference chain: the final target, every reference visited in order, and
 * whether a reference came back.
 */
public class ReferenceChain {

    public Object target;
    public Deque<Object> chain;
    public final Deque<Object> cycleFreeChain;
    public boolean isCircular;

    /**
     * target must be assigned before removeCycleFromChain runs, because that method reads
     * this.target.
     */
    ReferenceChain(Object target, Deque<Object> chain, boolean isCircular) {
        this.target = target;
        this.chain = chain;
        this.cycleFreeChain = isCircular ? removeCycleFromChain(chain) : new ArrayDeque<>(chain);
        this.isCircular = isCircular;
    }

    /**
     * Drops entries from the tail up to and including the target. For the chain [A, B] whose last
     * hop points back to A, B and then A are removed, leaving an empty deque.
     */
    private Deque<Object> removeCycleFromChain(Deque<Object> chain) {
        Deque<Object> cycleFreeChain = new ArrayDeque<>(chain);
        Object chainTarget = this.target;
        while (true) {
            Object nextInChain = cycleFreeChain.pollLast();
            if (nextInChain == null || nextInChain.equals(chainTarget)) {
                break;
            }
        }
        return cycleFreeChain;
    }

    /**
     * Answers true for any ref missing from the cycle-free part. For a non-circular chain that
     * part is the whole chain, so no ref of the chain answers true.
     */
    public boolean isReferenceInCycle(Object ref) {
        return !cycleFreeChain.contains(ref);
    }

    public Object getTarget() {
        return target;
    }
}

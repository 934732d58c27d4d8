package com.ixvovo.ucamtablet;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Use this class to generate unique ids.
 */
class IdGenerator {
    /**
     * getAndIncrement hands out 0, 1, 2, and so on, with no duplicates across threads until the
     * int overflows.
     */
    private static final AtomicInteger counter = new AtomicInteger(0);

    static int nextId() {
        return counter.getAndIncrement();
    }

    /**
     * Returns the next id to be handed out, which equals the number of ids issued so far.
     */
    static int getCount() {
        return counter.get();
    }
}

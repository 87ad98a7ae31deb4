/*
 * Only pairs a LinkedList with a cap; nothing here trims, so callers must poll the head once the
 * size reaches maxSize.
 */
package app.click;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A queue that its users keep at most maxSize long, dropping the oldest entry first.
 */
public class LimitedQueue<T> {
    public final int maxSize;
    public final Queue<T> queue = new LinkedList<>();

    public LimitedQueue(int maxSize) {
        this.maxSize = maxSize;
    }
}

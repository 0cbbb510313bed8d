package unnamed;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class NodeIterator extends HashIterator implements Iterator<Object>, Enumeration<Object> {
    public NodeIterator(Node[] table, int size, int limit, int fence, TableUtil map) {
        super(table, size, limit, fence, map);
    }

    @Override
    public final Object next() {
        Node e;
        if ((e = this.next) == null) {
            throw new NoSuchElementException();
        } else {
            Object v = e.val;
            this.lastReturned = e;
            this.advance();
            return v;
        }
    }

    @Override
    public final Object nextElement() {
        return this.next();
    }
}

package unnamed;

public final class TreeNode extends Node {
    TreeNode parent;
    TreeNode left;
    TreeNode right;
    TreeNode prev;
    boolean red;

    /**
     * Only parent is set here; left, right and prev start null.
     */
    public TreeNode(int hash, Object key, Object val, Node next, TreeNode parent) {
        super(hash, key, val, next);
        this.parent = parent;
    }

    @Override
    public Node find(int h, Object k) {
        return this.findTreeNode(h, k, null);
    }

    /**
     * Returns null for a null key and when nothing matches in this subtree.
     */
    public final TreeNode findTreeNode(int h, Object k, Class<?> kc) {
        if (k != null) {
            TreeNode p = this;

            do {
                TreeNode pl = p.left;
                TreeNode pr = p.right;

                int ph;
                label73:
                {
                    ph = p.hash;
                    // Smaller target hashes are searched on the left, larger on the right.
                    if (ph > h) {
                        p = pl;
                    } else {
                        if (ph < h) {
                            p = pr;
                            break label73;
                        }

                        Object pk = p.key;
                        // With equal hashes a match needs the same reference or equals().
                        if (pk == k || pk != null && k.equals(pk)) {
                            return p;
                        }

                        // A leaf with equal hash but a different key ends the search.
                        if (pl == null && pr == null) {
                            return null;
                        }

                        int dir;
                        // Equal hashes are ordered by compareTo when the key is Comparable; kc is
                        // passed down so it is found once.
                        if ((kc != null || (kc = TableUtil.comparableClassFor(k)) != null) && (dir = TableUtil.compareComparables(kc, k, pk)) != 0) {
                            p = dir < 0 ? pl : pr;
                        } else if (pl == null) {
                            p = pr;
                        } else {
                            // Without an order, the right subtree is searched recursively and the
                            // loop goes on left, so both sides are covered.
                            if (pr != null) {
                                TreeNode q;
                                if ((q = pr.findTreeNode(h, k, kc)) != null) {
                                    return q;
                                }
                            }

                            p = pl;
                        }
                    }

                    if (p != null) {
                        continue;
                    }

                    return null;
                }

                if (p != null) {
                    continue;
                }

                return null;
            } while(true);
        } else {
            return null;
        }
    }
}

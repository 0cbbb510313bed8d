package unnamed;

public final class PooledObject extends RecyclableBase2 {
    public static final PooledObjectFactory pool = new PooledObjectFactory();
    public final Handle handle;

    public PooledObject(Handle handle) {
        super(DefaultAllocator.defaultInstance, 256, 2147483647);
        this.handle = handle;
    }

    @Override
    public final void deallocate() {
        // Objects whose count exceeds PoolConfig.maxSize are freed; others get head and tail
        // zeroed and are recycled.
        if (this.count > PoolConfig.maxSize) {
            super.deallocate();
        } else {
            this.tail = 0;
            this.head = 0;
            pool.recycle(this, this.handle);
        }

    }
}

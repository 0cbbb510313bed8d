package unnamed;

public abstract class RecyclableHandle extends Linkable {
    private final Handle handle;

    public abstract void recycle(Handle handle);

    public RecyclableHandle(Handle handle) {
        // A null handle is rejected here, so recycle never receives null.
        if (handle == null) {
            throw new NullPointerException("handle");
        }
        this.handle = handle;
    }

    @Override
    public final void unlink() {
        super.unlink();
        recycle(this.handle);
    }
}

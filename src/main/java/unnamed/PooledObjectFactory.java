package unnamed;

public final class PooledObjectFactory extends ObjectFactoryBase {
    @Override
    public final Object newObject(Handle handle) {
        return new PooledObject(handle);
    }
}

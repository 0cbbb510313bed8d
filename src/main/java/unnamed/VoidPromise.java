package unnamed;

public final class VoidPromise extends DefaultChannelPromise {
    public VoidPromise(EventExecutor executor) {
        super(executor);
    }

    /**
     * Completion from outside is refused: success, failure and cancel all throw.
     */
    @Override
    public final CompletionPromise setSuccess() {
        throw new IllegalStateException();
    }

    @Override
    public final boolean tryFailure(Throwable cause) {
        throw new IllegalStateException();
    }

    @Override
    public final CompletionPromise setFailure(Throwable cause) {
        throw new IllegalStateException();
    }

    @Override
    public final boolean cancel() {
        throw new IllegalStateException();
    }

    /**
     * The only way to finish this promise, by cancelling through the parent.
     */
    public final void completeSuper() {
        super.cancel();
    }
}

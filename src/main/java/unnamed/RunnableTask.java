package unnamed;

public abstract class RunnableTask extends Linkable implements Runnable {
    @Override
    public Runnable value() {
        return this;
    }
}

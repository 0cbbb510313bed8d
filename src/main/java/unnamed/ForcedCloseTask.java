package unnamed;

import io.netty.channel.socket.nio.NioSocketChannel;

public final class ForcedCloseTask extends RunnableTask {
    public final boolean forceClose;
    public final io.netty.channel.d channel;

    @Override
    public final void run() {
        io.netty.channel.d target = this.channel;
        boolean force = this.forceClose;
        io.netty.channel.e socket = target.d_2;
        io.netty.channel.y future = socket.h;
        // closeNow is true only when forceClose is set and i() on the socket returns false.
        boolean closeNow = force && !((NioSocketChannel) socket).i();

        // If m is unset, the future goes straight to c and no b is built.
        if (!target.d_2.m) {
            io.netty.channel.d.c(future);
            return;
        }
        target.a(new io.netty.channel.b(target, closeNow, future));
    }

    public ForcedCloseTask(io.netty.channel.d channel, boolean forceClose) {
        this.channel = channel;
        this.forceClose = forceClose;
    }
}

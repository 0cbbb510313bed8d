/*
 * Runnable that closes the channel through its outbound handler, passing the given promise; any
 * Throwable is passed with the promise to j.a instead of escaping run.
 */
package unnamed;

public final class CloseTask extends RunnableTask {
   public final io.netty.channel.j channel;
   public final CompletionPromise promise;

   @Override
   public final void run() {
      try {
         ((OutboundHandler) this.channel.a()).close(this.channel, this.promise);
      } catch (Throwable e) {
         io.netty.channel.j.a(this.promise, e);
      }
   }

   public CloseTask(io.netty.channel.j channel, CompletionPromise promise) {
      this.channel = channel;
      this.promise = promise;
   }
}

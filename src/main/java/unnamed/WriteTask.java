/*
 * Runnable that, when run, hands its stored promise to the channel's b method; nothing is caught
 * here.
 */
package unnamed;

public final class WriteTask extends RunnableTask {
   public final io.netty.channel.j channel;
   public final CompletionPromise promise;

   @Override
   public final void run() {
      this.channel.b(this.promise);
   }

   public WriteTask(io.netty.channel.j channel, CompletionPromise promise) {
      this.channel = channel;
      this.promise = promise;
   }
}

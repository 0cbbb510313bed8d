/*
 * Runnable that asks the channel's outbound handler to read; any Throwable from it goes to the
 * channel's b method instead of escaping.
 */
package unnamed;

public final class ReadTask implements Runnable {
   public final io.netty.channel.j channel;

   public ReadTask(io.netty.channel.j channel) {
      this.channel = channel;
   }

   @Override
   public final void run() {
      io.netty.channel.j channel = this.channel;
      try {
         ((OutboundHandler) channel.a()).read(channel);
      } catch (Throwable e) {
         channel.b(e);
      }
   }
}

/*
 * Creates adapters wrapping the java.util.logging Logger registered under the given name.
 */
package unnamed;

import java.util.logging.Logger;

public final class JdkLoggerFactory extends LoggerFactoryBase {
   @Override
   public LoggerAdapter newInstance(String name) {
      return new JdkLoggerAdapter(Logger.getLogger(name));
   }
}

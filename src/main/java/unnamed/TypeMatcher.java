/*
 * Matches any object that is an instance of the given type; null never matches.
 */
package unnamed;

public final class TypeMatcher extends Matcher {
   private final Class<?> type;

   public TypeMatcher(Class<?> type) {
      this.type = type;
   }

   @Override
   public boolean match(Object object) {
      return this.type.isInstance(object);
   }
}

/*
 * Reads a generic type argument at runtime from an anonymous subclass and interns it in a static
 * cache, so that equal types share one Type instance.
 */
package app.util4;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TypeToken<T> {
   public final Type runtimeType;
   public static ConcurrentHashMap typeCache = new ConcurrentHashMap(16, 0.75F, 1);
   public static final Type stringListType = (new TypeToken<List<String>>() {
   }).runtimeType;

   // Captures the type argument of the anonymous subclass and shares one instance per type
   public TypeToken() {
      // This needs an anonymous subclass such as new TypeToken<List<String>>(){}. A plain new
      // TypeToken() has Object as its superclass, which is not a ParameterizedType, so this cast
      // throws ClassCastException.
      Type argument = ((ParameterizedType)this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
      Type cached = (Type)typeCache.get(argument);
      if (cached == null) {
         // Calling putIfAbsent and then get makes constructors that race on the same type agree on
         // whichever instance was stored first.
         typeCache.putIfAbsent(argument, argument);
         cached = (Type)typeCache.get(argument);
      }

      this.runtimeType = cached;
   }
}

/*
 * Captures a generic Type at runtime and compares tokens by that type. The no-arg constructor
 * reads the type argument from an anonymous subclass's generic superclass, while the other
 * constructor takes the type directly. Both canonicalize the type through TypeUtils and cache its
 * raw class and hash.
 */
package app.typetoken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import app.reflect.TypeUtils;

public class TypeToken<T>
  {
    public final Type type;
    public final Class<? super T> rawType;
    public final int typeHash;

    public TypeToken()
      {
        Type superClass = getClass().getGenericSuperclass();
        // A direct new TypeToken() has Object, a plain Class, as superclass, so there is no
        // argument to read; new TypeToken<List<String>>() {} supplies List<String> as argument 0.
        if (superClass instanceof Class)
          {
            throw new RuntimeException("Missing type parameter.");
          }
        this.type = TypeUtils.canonicalize(((ParameterizedType) superClass).getActualTypeArguments()[0]);
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        this.typeHash = this.type.hashCode();
      }

    public TypeToken(Type type)
      {
        Objects.requireNonNull(type);
        this.type = TypeUtils.canonicalize(type);
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        this.typeHash = this.type.hashCode();
      }

    @Override
    public final int hashCode()
      {
        return typeHash;
      }

    @Override
    public final boolean equals(Object o)
      {
        // Equality uses TypeUtils.typesEqual on the canonical types, while hashCode uses the
        // cached hash of that same type.
        return o instanceof TypeToken && TypeUtils.typesEqual(type, ((TypeToken) o).type);
      }

    @Override
    public final String toString()
      {
        return TypeUtils.typeToString(type);
      }
  }

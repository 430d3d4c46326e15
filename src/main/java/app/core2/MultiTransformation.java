/*
 * Chains several Transformation2 steps into one: transform feeds each step's output to the next
 * and recycles intermediate resources, while updateDiskCacheKey writes every step's key into the
 * digest in list order, so the same steps in another order give a different cache key. Equality
 * and hashing follow the list of steps.
 */
package app.core2;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import com.bumptech.glide.load.engine.Resource;

/**
 * A transformation that applies multiple transformations in the order provided and combines
 * their keys in that order.
 *
 * @param <T> The type of resource that this transformation accepts and returns.
 */
public final class MultiTransformation<T> implements Transformation2<T> {
  public final List<Transformation2<T>> transformations;

  @SafeVarargs
  public MultiTransformation(@NonNull Transformation2<T>... transformations) {
    //noinspection ConstantConditions
    if (transformations.length == 0) {
      throw new IllegalArgumentException(
          "MultiTransformation must contain at least one Transformation");
    }

    // Arrays.asList wraps the caller's array instead of copying it.
    this.transformations = Arrays.asList(transformations);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    for (Transformation2<T> transformation : transformations) {
      transformation.updateDiskCacheKey(messageDigest);
    }
  }

  @NonNull
  @Override
  public Resource<T> transform(
          @NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
    Resource<T> previous = resource;
    for (Transformation2<T> transformation : transformations) {
      final Resource<T> transformed = transformation.transform(context, previous, outWidth, outHeight);
      // An intermediate result is recycled once the next step has replaced it: for input A with
      // steps returning B then C, B is recycled at the second step and C is returned. A is never
      // recycled here, and a step that returns its input unchanged keeps that input alive.
      if (previous != null
          && !previous.equals(resource)
          && !previous.equals(transformed)) {
        previous.recycle();
      }
      previous = transformed;
    }
    return previous;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof MultiTransformation) {
      MultiTransformation<?> other = (MultiTransformation<?>) o;
      return transformations.equals(other.transformations);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return transformations.hashCode();
  }
}

// Stand-in for com.google.android.gms.internal.play_billing.zzai of Play Billing (not served
// here): the library's immutable list; l copies a collection into one.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class zzai<E> extends AbstractList<E> {
  private final List<E> items;

  private zzai(List<E> items) {
    this.items = items;
  }

  public static <E> zzai<E> l(Collection<? extends E> items) {
    return new zzai<E>(new ArrayList<E>(items));
  }

  @Override
  public E get(int index) {
    return items.get(index);
  }

  @Override
  public int size() {
    return items.size();
  }
}

package com.ss.union.glide.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

/**
 * An {@link androidx.collection.ArrayMap} that caches its computed hashCode. Every overridden
 * mutating method resets the cached value so that it is computed again on the next call.
 */
public final class CachedHashCodeArrayMap<K, V> extends ArrayMap<K, V> {
  /**
   * Zero means "not yet computed". So a map whose real hash is zero is computed again on every
   * call.
   */
  public int hashCode;

  @Override
  public void clear() {
    // Reset before mutating, so that the next hashCode() call sees the new contents.
    hashCode = 0;
    super.clear();
  }

  @Override
  public int hashCode() {
    if (hashCode == 0) {
      hashCode = super.hashCode();
    }
    return hashCode;
  }

  @Nullable
  @Override
  public V put(@NonNull K key, V value) {
    hashCode = 0;
    return super.put(key, value);
  }

  @Override
  public void putAll(@NonNull SimpleArrayMap<? extends K, ? extends V> array) {
    hashCode = 0;
    super.putAll(array);
  }

  @Override
  public V removeAt(int index) {
    hashCode = 0;
    return super.removeAt(index);
  }

  @Nullable
  @Override
  public V setValueAt(int index, V value) {
    hashCode = 0;
    return super.setValueAt(index, value);
  }
}

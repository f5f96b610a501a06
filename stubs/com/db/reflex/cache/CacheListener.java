// Stand-in for the rates engine's cache listener type; caches here are snapshots, so no callback is used.
package com.db.reflex.cache;

public interface CacheListener {
}

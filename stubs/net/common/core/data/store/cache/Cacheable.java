// Stand-in (working replacement) of the common data store library: Cacheable.
package net.common.core.data.store.cache;

public interface Cacheable {
    String serialize();

    boolean deserialize(String value);

    String getCacheKey();

    /** How long a saved entry stays valid, in milliseconds; -1 means for ever. */
    long getValidCacheTime_ms();
}

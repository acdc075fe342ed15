/*
 * Identifies a cached resource by its source key, signature, target size, optional transformation,
 * decoded class and options. updateDiskCacheKey feeds these into a MessageDigest in a fixed order,
 * so the same fields always yield the same digest. equals and hashCode compare the same fields for
 * in-memory lookups. The dimension bytes are borrowed from an ArrayPool and returned after use,
 * and class-name bytes are kept in a static LRU cache.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * A cache key that uniquely identifies a resource fetched from the cache, including the source,
 * signature and transformations.
 */
public final class ResourceCacheKey implements ClientSession {
    /**
     * Shared by all keys with a size limit of 50, so a class name's bytes are computed once while
     * cached.
     */
    @NonNull
    public static final LruCache<Class<?>, byte[]> classBytesCache = new LruCache<>(50L);

    @NonNull
    public final ArrayPool arrayPool;
    @NonNull
    public final ClientSession sourceKey;
    @NonNull
    public final ClientSession signature;
    public final int width;
    public final int height;
    @Nullable
    public final ResourceTransformation<?> transformation;
    @NonNull
    public final Class<?> decodedResourceClass;
    @NonNull
    public final Options options;

    public ResourceCacheKey(
            @NonNull ArrayPool arrayPool,
            @NonNull ClientSession sourceKey,
            @NonNull ClientSession signature,
            int width,
            int height,
            @Nullable ResourceTransformation<?> transformation,
            @NonNull Class<?> decodedResourceClass,
            @NonNull Options options) {
        this.arrayPool = arrayPool;
        this.sourceKey = sourceKey;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.transformation = transformation;
        this.decodedResourceClass = decodedResourceClass;
        this.options = options;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Borrows at least 8 bytes; width and height are written as two big-endian ints, e.g.
        // 100×200 gives 00 00 00 64 00 00 00 C8.
        byte[] dimensions = arrayPool.get(8, byte[].class);
        ByteBuffer.wrap(dimensions).putInt(width).putInt(height).array();

        // The order is signature, source, dimensions, transformation, options, then class name;
        // changing it changes every digest.
        signature.updateDiskCacheKey(messageDigest);
        sourceKey.updateDiskCacheKey(messageDigest);
        // Only the eight bytes written: a pooled array may be longer.
        messageDigest.update(dimensions, 0, 8);
        // A null transformation contributes nothing to the digest.
        if (transformation != null) {
            transformation.updateDiskCacheKey(messageDigest);
        }
        options.updateDiskCacheKey(messageDigest);

        byte[] resourceClassBytes = classBytesCache.get(decodedResourceClass);
        if (resourceClassBytes == null) {
            resourceClassBytes = decodedResourceClass.getName().getBytes(CHARSET);
            classBytesCache.put(decodedResourceClass, resourceClassBytes);
        }
        messageDigest.update(resourceClassBytes);

        // The array goes back to the pool only after the digest has consumed it.
        arrayPool.put(dimensions);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ResourceCacheKey) {
            ResourceCacheKey other = (ResourceCacheKey) o;
            // transformation goes through ObjectsUtil.equals because it may be null; the other
            // fields are annotated non-null.
            return height == other.height
                    && width == other.width
                    && ObjectsUtil.equals(transformation, other.transformation)
                    && decodedResourceClass.equals(other.decodedResourceClass)
                    && sourceKey.equals(other.sourceKey)
                    && signature.equals(other.signature)
                    && options.equals(other.options);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = sourceKey.hashCode();
        result = 31 * result + signature.hashCode();
        result = 31 * result + width;
        result = 31 * result + height;
        // A null transformation leaves result unchanged, which still agrees with equals since both
        // keys then lack it.
        if (transformation != null) {
            result = 31 * result + transformation.hashCode();
        }
        result = 31 * result + decodedResourceClass.hashCode();
        result = 31 * result + options.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ResourceCacheKey{"
                + "sourceKey="
                + sourceKey
                + ", signature="
                + signature
                + ", width="
                + width
                + ", height="
                + height
                + ", decodedResourceClass="
                + decodedResourceClass
                + ", transformation='"
                + transformation
                + '\''
                + ", options="
                + options
                + '}';
    }
}

// Stand-in for the image loader Glide's internals (not served here), as the app's code names them. No
// screen loads an image through them.
// A transformation of a resource, part of its cache key.
package unnamed;

public interface ResourceTransformation<T> extends ClientSession {
}

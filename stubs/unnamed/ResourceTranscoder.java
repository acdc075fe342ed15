// Stand-in for the image loader Glide's internals (not served here), as the app's code names them. No
// screen loads an image through them.
// Turns a resource of one type into one of another.
package unnamed;

public interface ResourceTranscoder<Z, R> {
    Resource<R> transcode(Resource<Z> toTranscode, Options options);
}

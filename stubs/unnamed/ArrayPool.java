// Stand-in for the image loader Glide's internals (not served here), as the app's code names them. No
// screen loads an image through them.
// A pool of reusable arrays.
package unnamed;

public interface ArrayPool {
    <T> T get(int size, Class<T> arrayClass);

    void put(Object array);
}

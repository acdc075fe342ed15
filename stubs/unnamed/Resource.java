// Stand-in for the image loader Glide's internals (not served here), as the app's code names them. No
// screen loads an image through them.
// A loaded resource of type Z.
package unnamed;

public interface Resource<Z> {
}

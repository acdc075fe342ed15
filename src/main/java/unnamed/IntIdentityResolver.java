/*
 * Resolves any int key to itself, ignoring the client identification; one shared stateless
 * instance is provided.
 */
package unnamed;

public final class IntIdentityResolver implements IntResolver {
    @Override
    public final int resolve(int key, String clientIdentification) {
        return key;
    }

    public static final IntIdentityResolver instance = new IntIdentityResolver();
}

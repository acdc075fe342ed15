// Stand-in for a Google library's internal resolver as the app's code names it (origin unclear): maps an
// int key for a client.
package unnamed;

public interface IntResolver {
    int resolve(int key, String clientIdentification);
}

package unnamed;

/**
 * Settings the physics views share.
 */
public class PhysicsConstants {

    /** Decimal places of the values that the views print. */
    public static int precision = 2;
}

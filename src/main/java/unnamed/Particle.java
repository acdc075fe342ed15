package unnamed;

import java.util.Random;

/**
 * A particle the cannon fires: an electron (ends the round), a proton (points), a neutron (next
 * level) or, in the free build, an extra life. It starts at (0, 0), which makes the game loop launch
 * it from the cannon on the next frame.
 */
public class Particle {
    public static final Random random = new Random();

    public final boolean isPaid;
    public float x, y;
    public int velocityX, velocityY;
    public boolean electron, proton, neutron, extraLife;

    public Particle(boolean isPaid) {
        this.isPaid = isPaid;
        randomize();
    }

    /**
     * Picks a new kind, exactly one: of 100 launches about 60 are electrons, 30 protons, 7 neutrons
     * and 3 extra lives; the paid build, with unlimited continues, gets an electron instead of a life.
     */
    public final void randomize() {
        int draw = random.nextInt(100);
        electron = draw < 60 || (isPaid && draw >= 97);
        proton = draw >= 60 && draw < 90;
        neutron = draw >= 90 && draw < 97;
        extraLife = !isPaid && draw >= 97;
    }
}

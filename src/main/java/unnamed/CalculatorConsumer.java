package unnamed;

/**
 * Something that holds the calculator screen.
 */
public interface CalculatorConsumer {
}

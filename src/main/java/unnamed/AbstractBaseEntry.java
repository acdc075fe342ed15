/*
 * Abstract base joining BaseEntry with InAppReviewService, passing null to the superclass
 * constructor.
 */
package unnamed;

public abstract class AbstractBaseEntry extends BaseEntry implements InAppReviewService
{

	public static final int DEFAULT_VALUE = 0;

	protected AbstractBaseEntry()
	{
		super(null);
	}

}

package unnamed;

/**
 * A review-flow task whose result type is Void, so it completes with no value.
 */
public final class ReviewFlowVoidTask extends TaskBase<Void>
{
	public ReviewFlowVoidTask(ReviewService reviewHelper, TaskSource taskSource, int varArg)
	{
		super(reviewHelper, taskSource);
	}
}

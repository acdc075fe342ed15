/*
 * A task with a Void result, built on a review service and a task source.
 */
package unnamed;

public final class ReviewFlowVoidTask extends TaskBase<Void>
{
	public ReviewFlowVoidTask(ReviewService service, TaskSource taskSource, int unused)
	{
		super(service, taskSource);
	}
}

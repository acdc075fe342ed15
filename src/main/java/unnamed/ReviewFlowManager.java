/*
 * A contract for review flows: two methods return tasks, one starts a flow from an Activity with a
 * request code, and listeners can be added or removed.
 */
package unnamed;

import android.app.Activity;
import android.content.IntentSender;

import androidx.annotation.NonNull;

public interface ReviewFlowManager
{
	@NonNull
	ReviewTask requestReviewInfo();

	@NonNull
	ReviewTask requestReviewFlowTask();

	boolean startReviewFlow(@NonNull ReviewRequest reviewRequest, int flowType, @NonNull Activity activity, int requestCode) throws IntentSender.SendIntentException;

	void addListener(@NonNull ReviewListener listener);

	void removeListener(@NonNull ReviewListener listener);
}

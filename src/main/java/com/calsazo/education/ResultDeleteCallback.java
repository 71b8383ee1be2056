/*
 * Completes a delete request started by ResultDeleteConfirmListener. On a DeletePAModel result, it
 * removes the local problem rows and answer rows tied to the returned image id through the
 * activity's content resolver, then closes the activity.
 */
package com.calsazo.education;

import com.calsazo.education.model.Answer;
import com.calsazo.education.model.DeletePAModel;
import com.calsazo.education.model.Problem;
import com.calsazo.education.network.ResultCallback;

final class ResultDeleteCallback implements ResultCallback {
    final ResultDeleteConfirmListener owner;

    ResultDeleteCallback(ResultDeleteConfirmListener owner) {
        super();
        this.owner = owner;
    }

    public final void onSuccess(Object result) {
        if (result instanceof DeletePAModel) {
            DeletePAModel model = (DeletePAModel) result;
            String imageId = model.imageId;
            // Both tables are keyed by the same image id, but under different column names:
            // image_uuid for problems and image_id for answers.
            this.owner.activity.getContentResolver().delete(Problem.Columns.URI,
            		"image_uuid = ?", new String[]{String.valueOf(imageId)});
            this.owner.activity.getContentResolver().delete(Answer.Columns.URI,
            		"image_id = ?", new String[]{String.valueOf(imageId)});
            if (this.owner.activity != null) {
            	this.owner.activity.finish();
            }
        }
    }

	/**
	 * A failed delete changes no local rows and leaves the activity open.
	 */
	@Override
	public final void onFailure(Object result) {
	}
	

}

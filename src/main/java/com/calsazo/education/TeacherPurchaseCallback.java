/*
 * After checkAndPay succeeds, sets RESULT_PURCHASED on the owning click listener's activity and
 * closes it. Failure leaves the screen open.
 */
package com.calsazo.education;

/* 购买后回调 */
final class TeacherPurchaseCallback implements StepListener {
    final TeacherAudioItemClickListener owner;

    TeacherPurchaseCallback(TeacherAudioItemClickListener owner) {
        super();
        this.owner = owner;
    }

    public final void onSuccess() {
        this.owner.activity.setResult(RequestTeacherChoiceActivity.RESULT_PURCHASED);
        this.owner.activity.finish();
    }

    public final void onFailure() {
    }
}

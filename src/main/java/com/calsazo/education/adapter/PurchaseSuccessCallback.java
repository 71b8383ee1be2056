/*
 * After a successful purchase, marks the captured item as bought and redraws the list, so
 * getView's Boolean.valueOf check turns the row into the greyed "已购买" state.
 */
package com.calsazo.education.adapter;

final class PurchaseSuccessCallback implements PurchaseCallback {
    final ExerciseBuyClickListener listener;

    PurchaseSuccessCallback(ExerciseBuyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onPurchased() {
        if (listener.item != null) {
            listener.item.isBuy = "true";
        }

        // Disables the button at once, before the redraw rebinds the row.
        listener.holder.buyButton.setClickable(false);
        listener.adapter.notifyDataSetChanged();
    }
}

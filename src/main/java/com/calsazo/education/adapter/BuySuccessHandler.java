/*
 * Runs after a successful purchase: sets the purchased flag that SubjectBookAdapter reads for its
 * mode, disables the button at once and redraws the list.
 */
package com.calsazo.education.adapter;

final class BuySuccessHandler implements PurchaseCallback {

	final BuyClickListener parent;
	
	BuySuccessHandler(BuyClickListener parent) {
		super();
		this.parent = parent;
	}
	
	
	@Override
	public final void onPurchased() {
		if (parent.adapter.mode == 1 || parent.adapter.mode == 0) {
			parent.item.isPay = true;
		} else {
			parent.item.isBuy = true;
		}

		parent.holder.buyButton.setClickable(false);
		parent.adapter.notifyDataSetChanged();
		
	}
}

package com.calsazo.base;

import java.util.Observable;
import java.util.Observer;

/**
 * The process-wide Observable that every base screen registers with while it exists. refresh() tells
 * the registered screens that the set of screens is changing (each gets update(Observable, Object)).
 */
public final class ObserverManager {

	private static final Observable screens = new Observable() {
		@Override
		public void notifyObservers(Object data) {
			setChanged();
			super.notifyObservers(data);
		}
	};

	private ObserverManager() {
	}

	public static void refresh() {
		screens.notifyObservers(null);
	}

	public static void addObserver(Observer observer) {
		screens.addObserver(observer);
	}

	public static void removeObserver(Observer observer) {
		screens.deleteObserver(observer);
	}
}

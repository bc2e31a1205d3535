package com.tf.cvcalc.base;

import java.beans.PropertyChangeEvent;

/** A change in a book that the views follow. */
public class CalcPropertyChangeEvent extends PropertyChangeEvent {
	public CalcPropertyChangeEvent(Object source, String propertyName, Object oldValue, Object newValue) {
		super(source, propertyName, oldValue, newValue);
	}
}

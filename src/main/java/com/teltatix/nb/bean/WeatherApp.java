/*
 * Serializable wrapper around one generic list, read and replaced through getI and setI. Its
 * toString prints the list twice along with identity details.
 */
package com.teltatix.nb.bean;

import java.io.Serializable;
import java.util.List;

public class WeatherApp<T> implements Serializable{
	private List<T> i;

	public List<T> getI() {
		return i;
	}

	public void setI(List<T> i) {
		this.i = i;
	}

	@Override
	public String toString() {
		return "WeatherApp [i=" + i + ", getI()=" + getI()
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
}

// Stand-in for the Twitter SDK's Result, which no registry serves: the data a call gave.
package com.twitter.sdk.android.core;

public class Result<T> {
	public final T data;

	public Result(T data) {
		this.data = data;
	}
}

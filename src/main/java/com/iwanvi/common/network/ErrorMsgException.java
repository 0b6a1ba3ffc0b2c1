/*
 * A checked exception carrying a message; ProgressTask passes that message on to onFailure.
 */
package com.iwanvi.common.network;

public class ErrorMsgException extends Exception {
	public ErrorMsgException(String message) {
		super(message);
	}
}

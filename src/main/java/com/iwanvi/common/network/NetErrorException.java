/*
 * A checked exception that carries only a message.
 */
package com.iwanvi.common.network;

public class NetErrorException extends Exception {
	public NetErrorException(String message) {
		super(message);
	}
}

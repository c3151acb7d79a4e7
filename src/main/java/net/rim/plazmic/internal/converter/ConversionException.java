/*
 * Unchecked exception marking a failed conversion; it can escape callbacks, such as listener
 * methods, that declare no exceptions.
 */
package net.rim.plazmic.internal.converter;

public class ConversionException extends RuntimeException {
	public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/ConversionException.java#1 $";

	public ConversionException() {
	}

	public ConversionException(String message) {
		super(message);
	}

}

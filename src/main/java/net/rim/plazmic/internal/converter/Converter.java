/*
 * Contract for converters that read source data from one stream and write the converted result to
 * another, taking a context per call or one stored beforehand by setConverterContext.
 */
package net.rim.plazmic.internal.converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ConverterContext;

public interface Converter {
	public static final  String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/Converter.java#1 $";
	public void convert( InputStream inputStream, OutputStream outputStream, ConverterContext converterContext) throws ConversionException, IOException;

	public void convert( InputStream inputStream, OutputStream outputStream) throws ConversionException, IOException;
	
	public void setConverterContext( ConverterContext converterContext);
}

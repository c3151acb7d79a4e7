/*
 * Compiles SVG to PME: convert casts the context to PMEConverterContext, uses its PME version to
 * pick a new SvgToPmeConverter2 through getConverter, attaches a listener whose onWarning throws
 * ConversionException, and runs that converter with the same context. The two-argument convert
 * uses the context stored by setConverterContext, so that setter must run first.
 */
package net.rim.plazmic.internal.converter.svgtopme;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import net.rim.plazmic.internal.converter.ConversionException;
import net.rim.plazmic.internal.converter.Converter;

import unnamed.ConversionListener;
import unnamed.ConverterContext;
import unnamed.ErrorEvent;
import unnamed.PMEConverter20;
import unnamed.PMEVersion;
import unnamed.SvgToPmeConverter;
import unnamed.SvgToPmeConverter2;

public class SVGCompiler implements Converter {
	public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/SVGCompiler.java#1 $";

	public ConverterContext context = null;
	
	//Message Properties
	private static final String MESSAGE_BUNDLE = "message";//NON-NLS
	
	public void setConverterContext( ConverterContext converterContext) {
		context = converterContext;
	}

	public void convert( InputStream inputStream, OutputStream outputStream) throws ConversionException, IOException {
		convert( inputStream, outputStream, context);
	}
	
	public void convert( final InputStream inputStream, final OutputStream outputStream, final ConverterContext converterContext) throws ConversionException, IOException {
		// The context must be a PMEConverterContext; its PME version picks the converter, and it
		// is passed on again to the conversion.
		final PMEConverterContext ccc = (PMEConverterContext) converterContext;
		final SvgToPmeConverter2 converter = getConverter(ccc.getPMEVersion());
		// Warnings and fatal events are dropped. An error, which ErrorListenerSupport dispatches to
		// onWarning, aborts the conversion by throwing out of the converter's callback.
		converter.addListener(new ConversionListener() {
			public void onWarning(ErrorEvent e) {
				throw new ConversionException(formatMessage(e));
			}

			public void onError(ErrorEvent e) {
				// Not supported
			}

			public void onFatal(ErrorEvent e) {
				// Not supported
			}
			
			// Builds the text from the message bundle: slot 0 of the format arguments is the
			// localized "error" label, or "error " when that key is absent, and the event's
			// arguments follow shifted by one. For args {"2.5", "repeatCount"} the pattern sees
			// {0} as the label, {1} as "2.5" and {2} as "repeatCount".
			private String formatMessage(ErrorEvent e) {
				String errorMessage = null;
				try {
					Object[] params = e.getArgs();
					
					Object[] allParams = new Object[params.length+1];
					
					ResourceBundle rb = ResourceBundle.getBundle( MESSAGE_BUNDLE, Locale.getDefault());
					
					try {
						allParams[0] = rb.getString( "error"); //$NON-NLS-1$
					} catch ( MissingResourceException mre) {
						allParams[0] = "error "; //$NON-NLS-1$
					}
					
					System.arraycopy( params, 0, allParams, 1, params.length);
									
					errorMessage = rb.getString( e.getKey());
					
					errorMessage = MessageFormat.format( errorMessage, allParams);
				} catch ( Exception ex) {
					//keep whatever was resolved so far; if nothing was,
					//the message of the event is used below
				}
				
				return (errorMessage != null) ? errorMessage : e.getMessage();				
			}
		});
		converter.convert(inputStream,outputStream,ccc);
	}
	
	public final static SvgToPmeConverter2 getConverter(final PMEVersion version) {
		SvgToPmeConverter2 converter = null;
		// Maps each supported version to a converter; 1.0 and ASCII share SvgToPmeConverter, and
		// any other version, including null, yields null.
		if (PMEVersion.VERSION_0_2.equals(version)) {
			converter = new PMEConverter20();
		} else if (PMEVersion.VERSION_1_0.equals(version)) {
			converter = new SvgToPmeConverter();
		} else if (PMEVersion.ASCII.equals(version)) {
			converter = new SvgToPmeConverter();
		}		
		return converter;
	}
}

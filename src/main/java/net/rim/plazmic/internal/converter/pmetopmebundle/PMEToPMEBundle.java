/*
 * Packs a PME document into a bundle: convert reads the whole input into memory, decodes it as PME
 * to collect the names of the resources it refers to, wraps each as an ExternalResource, and
 * passes the raw bytes and that list to PmbBundleWriter. The base URL and directory used for those
 * resources live in static fields shared by every instance, so setInputFileDirectoryName has to
 * run before convert; the context argument is ignored.
 */
package net.rim.plazmic.internal.converter.pmetopmebundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import net.rim.plazmic.internal.converter.ConversionException;
import net.rim.plazmic.internal.converter.Converter;

import unnamed.DecoderRegistry;
import unnamed.DefaultRegistryProvider;
import unnamed.ConverterContext;
import unnamed.ExternalResource;
import unnamed.NameSelector;
import unnamed.ParseException2;
import unnamed.PmbBundleWriter;
import unnamed.ResourcesExceededException;

public class PMEToPMEBundle implements Converter {
	static private final int BUFFER_SIZE = 100;
	
	static private String baseDirectory;
	static private URL baseUrl;

    public PMEToPMEBundle() {
   		// Installs the decoder provider globally, which readEntries relies on to find a PME
   		// decoder.
   		DecoderRegistry.setProvider( new DefaultRegistryProvider());
    }
    
    public void convert( InputStream inputStream, OutputStream outputStream) throws ConversionException, IOException, ResourcesExceededException {
    	convert( inputStream, outputStream, null);
    }
    
    public void convert( InputStream inputStream, OutputStream outputStream, ConverterContext converterContext) throws ConversionException, IOException, ResourcesExceededException {
    	PmbBundleWriter printer = new PmbBundleWriter( outputStream);
		byte[] bytes = readBytes( inputStream);
		List entries = null;
		try {
			entries = readEntries( bytes);
		} catch ( ParseException2 e) {
		    // Parse failures are printed and rethrown as an unchecked ConversionException carrying
		    // only the message.
		    e.printStackTrace();
   			System.out.println( e.getMessage());
			throw new ConversionException( e.getMessage());
		}
		printer.writeBundle( bytes, entries);
    }
    
    public void setConverterContext( ConverterContext converterContext) {
    	throw new RuntimeException( "setConverterContext() not implemented");
    }
    
    private List readEntries( byte[] bytes) throws ParseException2, MalformedURLException, IOException {
        NameSelector namer = ( NameSelector) DecoderRegistry.getDecoder( "application/x-vnd.rim.pme", bytes).load( "application/x-vnd.rim.pme", bytes, null, null);
        String[] names = namer.selectNames( 38);

		List externalResources = new Vector();
		for ( int i = 0; i < names.length; i++) {
			externalResources.add( new ExternalResource( baseUrl, names[i], baseDirectory));
		}
		return externalResources;
    }

    private byte[] readBytes( InputStream inputStream) throws IOException {
        byte[] bytes = new byte[ BUFFER_SIZE];
        int readCount = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        while ( true) {
			readCount = inputStream.read( bytes);

            if ( readCount != -1) {
                baos.write( bytes, 0, readCount);
            } else {
                break;
            }
        }
        return baos.toByteArray();
    }
    
    public void setInputFileDirectoryName( String inputFileName) {
    	String directory = null;
    	if ( inputFileName != null) {
	    	// Keeps everything up to and including the last separator: on a '/' system
	    	// "/a/b/c.pme" gives "/a/b/", and a name with no separator gives the empty string
	    	// because lastIndexOf returns -1.
	    	directory = inputFileName.substring( 0, inputFileName.lastIndexOf( File.separatorChar) + 1);
    	}
    	baseDirectory = directory;
    	try {
    		// Only a URL-form name such as "file:/a/b/c.pme" parses; a plain path throws and
    		// leaves the base URL null.
    		baseUrl = new URL( inputFileName);
    	} catch ( MalformedURLException e) {
    		baseUrl = null;
    	}
    }
}

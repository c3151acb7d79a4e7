package net.rim.plazmic.internal.converter.svgtopme;

import java.awt.Color;
import java.text.ParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import unnamed.ColorParser;
import unnamed.PMEVersion;
import unnamed.ConverterContext;

/**
 * Read-only view of "svgc.*" properties for the SVG to PME conversion. The extension sets are
 * built once in the constructor; the translation table is built on first lookup.
 */
public class PMEConverterContext implements ConverterContext {
	public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/PMEConverterContext.java#1 $";

	private Map properties = null;

	private Map translationTable = null;

	private HashSet imageExtensions = null;

	private HashSet audioExtensions = null;

	private HashSet hyperlinkExtensions = null;

	//background color of pme
	public static final Color DEFAULT_BG_COLOR = Color.black;

	private static final String SVGC_PREFIX = "svgc";

	//property  keys
	//key to get the background color
	public static final String SVGC_BGCOLOR_PROPERTY = SVGC_PREFIX + ".bgColor";

	//	used to translate extensions before checking the extension with the
	//	sets of supported extensions.
	public static final String SVGC_TRANSLATE_EXTENSION = SVGC_PREFIX + ".translateExtension";

	//used to set supported audio extensions
	public static final String SVGC_SUPPORTED_AUDIO_EXTENSIONS = SVGC_PREFIX + ".supportedAudioExtensions";

	//used to set supported image extensions
	public static final String SVGC_SUPPORTED_IMAGE_EXTENSIONS = SVGC_PREFIX + ".supportedImageExtensions";

	//used to set supported hyperlink extensions
	public static final String SVGC_SUPPORTED_HYPERLINK_EXTENSIONS = SVGC_PREFIX + ".supportedHyperlinkExtensions";
	//used to set boolean on whether to split complex groups
	public static final String SVGC_SPLITCOMPLEX = SVGC_PREFIX + ".splitcomplex";

	//used to set the output encoding
	public static final String SVGC_OUTPUTENCODING = SVGC_PREFIX + ".outputencoding";

	//used to set boolean on whether to validate the svg
	public static final String SVGC_VALIDATESVG = SVGC_PREFIX + ".validatesvg";

	//used to set the svg DTD location
	public static final String SVGC_SVGDTDLOCATION = SVGC_PREFIX + ".svgDTDLocation";

	public static final String SVGC_PMEVERSION = SVGC_PREFIX + ".pmeVersion";

	public PMEConverterContext( Map properties) {
		// The unmodifiable map is a view, so later changes to the caller's map still show through,
		// except in the extension sets already built below.
		this.properties = Collections.unmodifiableMap( properties);

		initExtensionSets();
	}

	/**
	 *	Return the translated extension, or the extension itself if it has no translation
	 */
	public String getTranslatedExtension( String extension) {
		String newExtension = null;

		// Built on the first call unless setTranslationTable supplied a table; later property
		// changes are not picked up.
		if ( translationTable == null) {
			buildTranslationTable();
		}

		newExtension = (String)( translationTable.get( extension) );
		if ( newExtension == null) {
			newExtension = extension;
		}
		return newExtension;
	}

	/**
	 * Replaces the table as a whole; null makes the next lookup rebuild it from the properties.
	 */
	public void setTranslationTable( Map translationTable) {
		this.translationTable = translationTable;
	}
	/**
	 *	Builds a mapping between the original svg resource extensions
	 *	to the PME  supported extensions.
	 *
	 *	Every translation property is considered to have the following format:
	 *	svgc.translateExtension.<existing svg extension>=<pme extension>
	 *
	 *	<existing svg extension> : the extension used in the svg source file
	 *	<pme extension> : the extension used by the PME player
	 */
	private void buildTranslationTable() {
		translationTable = new HashMap();
		Iterator iter = properties.keySet().iterator();

		String key = null;
		String value = null;
		String extension = null;
		// The +1 skips the dot after the prefix: "svgc.translateExtension.svgz" with value
		// "svgz=png" style entries map "svgz" to the value.
		final int prefixLen = ( SVGC_TRANSLATE_EXTENSION).length() + 1;

		while ( iter.hasNext()) {
			key = (String)( iter.next());
			if ( key.startsWith( SVGC_TRANSLATE_EXTENSION)) {
				//getting the extension from the key
				extension = key.substring( prefixLen).trim();
				//getting the tranlated extension
				value = (String)( properties.get( key));
				// Translation values must be Strings; both key suffix and value are trimmed.
				value = value.trim();

				translationTable.put( extension, value);
			}
		}
	}

	/**
	 * The property may be a String for ColorParser or an Integer, whose low 24 bits are taken as
	 * RGB by Color(int). When the property is absent, the result is black. Any other type throws
	 * ClassCastException.
	 */
	public Color getBgColor() throws ParseException {
		String color = "";
		Color bgColor = DEFAULT_BG_COLOR;
		Object value = properties.get( SVGC_BGCOLOR_PROPERTY);
		if ( value != null) {
			if ( value instanceof String) {
				color = (String)( properties.get( SVGC_BGCOLOR_PROPERTY) );
				if ( color != null) {
					bgColor = ColorParser.parseColor( color);
				}
			} else {
				Integer intColor = (Integer)( properties.get( SVGC_BGCOLOR_PROPERTY) );
				if ( intColor != null) {
					bgColor = new Color( intColor.intValue());
				}
			}
		}
		return bgColor;
	}

	/**
	 *	obtains the splitComplex property
	 */
	public boolean getSplitComplex() {
		boolean split = false;
		String value = null;
		if ( ( value = (String)( properties.get( SVGC_SPLITCOMPLEX) ) ) != null) {
			// Only "true", in any case, enables splitting; absent or any other value means no
			// split.
			split = value.compareToIgnoreCase( "true") == 0;
		}
		return split;
	}

	/**
	 *	obtains the validate property
	 */
	public boolean getValidateSVG() {
		// Validation defaults to on; a present value other than "true" (any case), e.g. "yes",
		// turns it off.
		boolean validate = true;
		String value = null;
		value = (String)( properties.get( SVGC_VALIDATESVG) );
		if ( value != null) {
			validate = value.compareToIgnoreCase( "true") == 0;
		}
		return validate;
	}

	/**
	 *	obtains the outputEncoding property
	 */
	public String getOutputEncoding() {
		// Null when the property is absent.
		String outputEncoding = null;
		String value = null;
		if ( ( value = (String)( properties.get( SVGC_OUTPUTENCODING) ) ) != null) {
			outputEncoding = value;
		}
		return outputEncoding;
	}

	/**
	 *	obtains the svg DTD location property
	 */
	public String getSvgDTDLocation() {
		String svgDTDLocation = null;
		String value = null;
		if ( ( value = (String)( properties.get( SVGC_SVGDTDLOCATION) ) ) != null) {
			svgDTDLocation = value;
		}
		return svgDTDLocation;
	}

	/**
	 *	init supported extension sets
	 */
	private void initExtensionSets() {
		imageExtensions = new HashSet();
		audioExtensions = new HashSet();
		hyperlinkExtensions = new HashSet();

		// Comma-separated list; tokens are kept as written, spaces and case included. An empty
		// list gives an empty set that accepts nothing, while an absent property gives "*".
		if ( properties.containsKey( SVGC_SUPPORTED_IMAGE_EXTENSIONS)) {
			StringTokenizer stringTokenizer = new StringTokenizer( (String)( properties.get( SVGC_SUPPORTED_IMAGE_EXTENSIONS)), ",");
			while ( stringTokenizer.hasMoreTokens()) {
				String ext = stringTokenizer.nextToken();
				imageExtensions.add( ext);
			}
		} else {
			//"*" represents all extensions
			imageExtensions.add( "*");
		}

		if ( properties.containsKey( SVGC_SUPPORTED_AUDIO_EXTENSIONS)) {
			StringTokenizer stringTokenizer = new StringTokenizer( (String)( properties.get( SVGC_SUPPORTED_AUDIO_EXTENSIONS)), ",");
			while ( stringTokenizer.hasMoreTokens()) {
				String ext = stringTokenizer.nextToken();
				audioExtensions.add( ext);
			}
		} else {
			//"*" represents all extensions
			audioExtensions.add( "*");
		}

		if ( properties.containsKey( SVGC_SUPPORTED_HYPERLINK_EXTENSIONS)) {
			StringTokenizer stringTokenizer = new StringTokenizer( (String)( properties.get( SVGC_SUPPORTED_HYPERLINK_EXTENSIONS)), ",");
			while ( stringTokenizer.hasMoreTokens()) {
				String ext = stringTokenizer.nextToken();
				hyperlinkExtensions.add( ext);
			}
		} else {
			//"*" represents all extensions
			hyperlinkExtensions.add( "*");
		}
	}

	/**
	 *	Validate the specified image extension
	 */
	public boolean validateImageExtension( String extension) {
		// Exact, case-sensitive match against the set; "*" in the set accepts any extension.
		boolean validate = true;

		if ( !imageExtensions.contains( extension)) {
			//if all extensions are allowed then the extension "*" is contained in
			//imageExtensions

			if ( !imageExtensions.contains( "*")) {
				validate = false;
			}
		}
		return validate;
	}

	/**
	 *	Validate the specified audio extension
	 */
	public boolean validateAudioExtension( String extension) {
		boolean validate = true;

		if ( !audioExtensions.contains( extension)) {
			//if all extensions are allowed then the extension "*" is contained in
			//audioExtensions
			if ( !audioExtensions.contains( "*")) {
				validate = false;
			}
		}
		return validate;
	}

	/**
	 *	Validate the specified hyperlink extension
	 */
	public boolean validateHyperlinkExtension( String extension) {
		boolean validate = true;

		if ( !hyperlinkExtensions.contains( extension)) {
			//if all extensions are allowed then the extension "*" is contained in
			//hyperlinkExtensions
			if ( !hyperlinkExtensions.contains( "*")) {
				validate = false;
			}
		}
		return validate;
	}

	/**
	 * Method to determine which PME version is being used when we convert
	 * @return the pme version, or null if none is set
	 */
	public PMEVersion getPMEVersion() {
		// A null version makes SVGCompiler.getConverter return null.
		PMEVersion version = null;
		String value = (String)( properties.get( SVGC_PMEVERSION) );
		if ( value != null) {
			version = PMEVersion.parse( value);
		}
		return version;
	}

}

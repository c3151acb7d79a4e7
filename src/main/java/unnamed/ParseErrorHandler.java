package unnamed;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler for the DOM parser. Forwards SAX parse errors to the
 * conversion environment.
 */
public class ParseErrorHandler implements ErrorHandler
{
    /** Conversion environment for error reporting. */
    private Environment environment;

    
    /**
     * Constructor
     * @param env error report environment
     */
    public ParseErrorHandler( Environment env )
    {
        environment = env;
    }

    
    /**
     * Warning during parsing.
     * @param exception that occurred
     */
    public void warning( SAXParseException exception )
            throws SAXException
    {
        // Warnings are reported at warning level and never set hasFatalError.
        handleWarning( exception );
    }

    
    /**
     * Error during parsing.
     * @param exception that occurred
     */
    public void error( SAXParseException exception )
            throws SAXException
    {
        handleError( exception );
    }

    
    /**
     * Fatal error during parsing.
     * @param exception that occurred
     */
    public void fatalError( SAXParseException exception )
            throws SAXException
    {
        // Fatal and non-fatal parse errors are both reported as errors. Nothing is thrown, so
        // whether parsing goes on after a fatal error is left to the parser.
        handleError( exception );
    }

    
    /**
     * Performs common error handling between <code>error</code> and
     * <code>fatalError</code>.
     * @param exception that occurred during parsing
     */
    private void handleError( SAXParseException exception )
            throws SAXException
    {
        ErrorEvent message;

        // Line and column are passed as strings; SAXParseException gives -1 for either when it is
        // not known.
        message = new ErrorEvent( exception.getMessage(), "parse_error",
                new Object[] { ""+exception.getLineNumber(),
                        ""+exception.getColumnNumber(),
                        exception.getMessage() } );
        environment.reportError( message );
    }

    
    /**
     * Reports a parse warning.
     * @param exception that occurred during parsing
     */
    private void handleWarning( SAXParseException exception )
            throws SAXException
    {
        ErrorEvent message;

        // Uses the same message key and arguments as errors; only the severity differs.
        message = new ErrorEvent( exception.getMessage(), "parse_error",
                new Object[] { ""+exception.getLineNumber(), 
                    ""+exception.getColumnNumber(),
                    exception.getMessage() } );
        environment.reportWarning( message );
    }
}

package unnamed;

/**
 * Receives the events of a conversion. ErrorListenerSupport.dispatch routes the info events to
 * onFatal, the warnings to onError and the errors to onWarning; Main counts and labels to match.
 */
public interface ConversionListener
{
    public void onWarning(ErrorEvent event);

    public void onError(ErrorEvent event);

    public void onFatal(ErrorEvent event);
}

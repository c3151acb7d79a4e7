/*
 * Countable holder whose only behavior is storing a Context passed to setContext.
 */
package unnamed;

public class ContextHolder implements Countable {
    private Context context;

    public void setContext(final Context context) {
        this.context = context;
    }
}

package ie.galrirel.JData;

import java.util.logging.Logger;

/**
 * Register this class as the default error handler for
 * all SWING components
 *
 */

public class SwingErrorHandler
{
    private static final Logger logger = Logger.getLogger("JData");

    public final void handle(final Throwable t)
    {
	// Errors are shown with no parent component.
	Helper.errorMessageLogged(null, t, "A System Error Has Occured");
    }

    public final static void registerHandler()
    {
        System.out.println("Registering Error Handler");
        String handlerName = SwingErrorHandler.class.getName();

        logger.config("Registering custom error handler [" + (SwingErrorHandler.class) + ']');

        /* set the system property */
        System.setProperty("sun.awt.exception.handler", handlerName);

    }
}

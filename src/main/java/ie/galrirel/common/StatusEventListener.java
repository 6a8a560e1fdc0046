package ie.galrirel.common;

import java.util.EventListener;

/**
 * Receives the status messages posted through UIUtilities.
 */
public interface StatusEventListener extends EventListener
{
	/**
	 * Each message carries its own timeout for how long it is shown.
	 */
	void displayMessage(StatusMessage message);
}

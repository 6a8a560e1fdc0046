package ie.galrirel.JData;

/**
 * Told when a DirtyObservable becomes dirty or clean.
 */
public interface DirtyObserver
{
	/**
	 * dirty carries the new state: true on becoming dirty, false on becoming clean.
	 */
	void nowDirty(DirtyObservable source, boolean dirty);
}

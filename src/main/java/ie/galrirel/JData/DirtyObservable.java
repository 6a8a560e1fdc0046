package ie.galrirel.JData;

/**
 * Something whose dirty state can be watched by one DirtyObserver.
 */
public interface DirtyObservable
{
	void addDirtyObserver(DirtyObserver observer);

	void removeDirtyObserver(DirtyObserver observer);

	/**
	 * This is the state that nowDirty reports to the observer.
	 */
	boolean isDirty();
}

package ie.galrirel.beans;

/**
 * Something that can describe itself in one line.
 */
public interface Describable
{
	String getDescription();
}

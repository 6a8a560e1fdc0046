package ie.galrirel.beans;

/**
 * Something that carries a note text.
 */
public interface Notable
{
	String getNoteText();

	void setNoteText(String text);
}

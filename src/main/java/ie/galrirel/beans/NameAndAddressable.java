/*
 * Contract for objects that give their name and address as text.
 */
package ie.galrirel.beans;

public interface NameAndAddressable {

	String getName();
	String getAddress();
}

/*
 * Callback for a selected index character; implementers return a boolean.
 */
package skt.contact;

public interface IndexSelectedListener
{
	boolean indexSelected(char ch);
}

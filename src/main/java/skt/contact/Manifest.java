/*
 * Holds the app's custom permission name as a compile-time constant.
 */
package skt.contact;

public final class Manifest
{
  public static final class permission
  {
    public static final String CONTACT_ACCESS = "com.skt.CONTACT_ACCESS";
  }
}

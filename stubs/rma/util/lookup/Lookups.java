package rma.util.lookup;

/**
 * Stand-in for the outside rma.util.lookup.Lookups, with only the member this library calls; it
 * hands on to org.openide.util.lookup.Lookups.metaInfServices of the NetBeans lookup library.
 */
public final class Lookups
{
  private Lookups()
  {
  }

  /**
   * @return the services registered in resources named prefix plus the type's binary name
   */
  public static Lookup metaInfServices(ClassLoader classLoader, String prefix)
  {
    return org.openide.util.lookup.Lookups.metaInfServices(classLoader, prefix)::lookupAll;
  }
}

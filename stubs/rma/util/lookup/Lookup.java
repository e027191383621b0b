package rma.util.lookup;

import java.util.Collection;

/**
 * Stand-in for the outside rma.util.lookup.Lookup, with only the member this library calls;
 * {@link Lookups} backs it with the NetBeans lookup library (org-openide-util-lookup).
 */
public interface Lookup
{
  <T> Collection<? extends T> lookupAll(Class<T> clazz);
}

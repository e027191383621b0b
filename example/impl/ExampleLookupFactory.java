/*
 * Serves service lookups from META-INF registrations visible to this class's own loader, under the
 * shared namespace prefix plus the requested path; the single lookup returns the first hit of the
 * collection lookup, or null when none.
 */
package example;

import java.util.Collection;
import java.util.Iterator;

import rma.util.lookup.Lookups;
import welsatra.cwms.db.dao.util.services.CwmsDbServiceLookup;
import welsatra.cwms.db.dao.util.services.CwmsLookupFactory;

/**
 * Hands out the services registered under META-INF/namedservices/ plus the path.
 */
public class ExampleLookupFactory implements CwmsLookupFactory
{
  @Override
  public <T> T lookupCwmsDb(Class<T> clazz, String path)
  {
    Iterator<? extends T> services = lookupCwmsDbs(clazz, path).iterator();
    return services.hasNext() ? services.next() : null;
  }

  @Override
  public <T> Collection<? extends T> lookupCwmsDbs(Class<T> clazz, String path)
  {
    // The trailing slash keeps the path apart from the type's binary name that the lookup appends.
    return Lookups.metaInfServices(getClass().getClassLoader(),
        CwmsDbServiceLookup.META_INF_SERVICES_PATH + path + "/").lookupAll(clazz);
  }
}
